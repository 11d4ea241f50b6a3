/*
 * Mob choice; the two-argument form's empty spawn group matches only the ALL filter.
 */
package evrevel.hearts.core.gui;

public record MobOption(String id, String name, String spawnGroup) {
    public MobOption(String id, String name) {
        this(id, name, "");
    }
}
