// Stand-in for the game's command build context; the stand-in game has no registries to hand over.
package net.minecraft.commands;

public interface CommandBuildContext {
}
