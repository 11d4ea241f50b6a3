// Stand-in for the game's scoreboard display slots.
package net.minecraft.world.scores;

public enum DisplaySlot {
    LIST,
    SIDEBAR,
    BELOW_NAME
}
