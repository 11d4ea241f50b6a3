// Stand-in for the game's text input manager: the screen that asked for typed characters gets them.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public final class TextInputManager {
    private Screen target;

    public void startTextInput(Screen screen) {
        target = screen;
    }

    public void stopTextInput(Screen screen) {
        if (target == screen) target = null;
    }

    public boolean isTextInput(Screen screen) {
        return screen != null && target == screen;
    }
}
