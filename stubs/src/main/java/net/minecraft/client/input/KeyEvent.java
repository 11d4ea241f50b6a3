// Stand-in for the game's key event: a GLFW key code, its scancode and the modifier bits.
package net.minecraft.client.input;

import com.mojang.blaze3d.platform.InputConstants;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean isEscape() {
        return key == InputConstants.KEY_ESCAPE;
    }

    /** The key a shortcut reads; on the stand-in's US layout, the key itself. */
    public int shortcutKey() {
        return key;
    }

    /** Control as shortcuts read it (Command on macOS; the stand-in is no Mac). */
    public boolean hasControlDownWithQuirk() {
        return (modifiers & InputConstants.MOD_CONTROL) != 0;
    }
}
