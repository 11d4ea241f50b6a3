// Stand-in for the game's key mapping: a named, rebindable key whose presses queue up as clicks.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** Every registered mapping by name, as the controls screen lists them. */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final InputConstants.Type type;
    private final Category category;
    private int key;
    private int clickCount;

    /**
     * The game's constructor adds the mapping to ALL; this one does not.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public boolean isUnbound() {
        return key <= 0;
    }

    /** A key press outside screens: a click for every keyboard mapping bound to that key. */
    public static void click(int key) {
        for (KeyMapping mapping : ALL.values()) {
            if (!mapping.isUnbound() && mapping.type == InputConstants.Type.KEYBOARD && mapping.key == key) mapping.clickCount++;
        }
    }

    /** Takes one queued click, if there is one. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }

        public Component label() {
            return Component.translatable("key.category." + id.getNamespace() + "." + id.getPath());
        }
    }
}
