// Stand-in for the game's input constants: GLFW key codes and modifier bits, and key names as
// the console game's player types them.
package com.mojang.blaze3d.platform;

import java.util.Locale;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_ENTER = 257;
    public static final int KEY_TAB = 258;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_DELETE = 261;
    public static final int MOD_SHIFT = 1;
    public static final int MOD_CONTROL = 2;
    public static final int MOD_ALT = 4;

    private InputConstants() {
    }

    /**
     * The game's enum splits keys into KEYSYM and SCANCODE instead.
     */
    public enum Type {
        KEYBOARD,
        MOUSE
    }

    /** A letter, digit, "space" or a named key such as "esc" or "backspace"; -1 when unknown. */
    public static int keyCode(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        if (key.length() == 1 && (Character.isLetterOrDigit(key.charAt(0)))) return Character.toUpperCase(key.charAt(0));
        return switch (key) {
            case "space" -> 32;
            case "esc", "escape" -> KEY_ESCAPE;
            case "enter" -> KEY_ENTER;
            case "tab" -> KEY_TAB;
            case "backspace" -> KEY_BACKSPACE;
            case "delete" -> KEY_DELETE;
            default -> -1;
        };
    }

    /** "ctrl", "shift" and "alt", joined by "+", as modifier bits. */
    public static int modifiers(String names) {
        int bits = 0;
        for (String name : names.toLowerCase(Locale.ROOT).split("\\+")) {
            bits |= switch (name) {
                case "ctrl", "control" -> MOD_CONTROL;
                case "shift" -> MOD_SHIFT;
                case "alt" -> MOD_ALT;
                default -> 0;
            };
        }
        return bits;
    }
}
