// Stand-in for the game's scoreboard objective.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public record Objective(String name, Component displayName) {
}
