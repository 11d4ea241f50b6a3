// Stand-in for the game's level data.
package net.minecraft.world.level.storage;

public interface LevelData {
    boolean isHardcore();
}
