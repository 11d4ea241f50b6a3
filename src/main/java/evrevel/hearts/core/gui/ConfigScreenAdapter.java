/*
 * Generic hook that builds a config screen from a parent of the caller's type.
 */
package evrevel.hearts.core.gui;

public interface ConfigScreenAdapter {
    <T> T create(T parent);
}
