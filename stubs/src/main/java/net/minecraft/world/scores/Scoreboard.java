// Stand-in for the game's scoreboard: objectives and the slots that show them.
package net.minecraft.world.scores;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<DisplaySlot, Objective> displayed = new EnumMap<>(DisplaySlot.class);

    public Objective addObjective(String name, Component displayName) {
        // A name already in use returns the existing objective here, whereas the game's
        // addObjective throws.
        return objectives.computeIfAbsent(name, key -> new Objective(key, displayName));
    }

    public void setDisplayObjective(DisplaySlot slot, Objective objective) {
        displayed.put(slot, objective);
    }

    public Objective getDisplayObjective(DisplaySlot slot) {
        return displayed.get(slot);
    }
}
