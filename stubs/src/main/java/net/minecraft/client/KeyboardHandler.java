// Stand-in for the game's keyboard handler; it holds the system clipboard's text.
package net.minecraft.client;

public final class KeyboardHandler {
    /**
     * Only a field here; the game reads the system clipboard through GLFW.
     */
    private String clipboard = "";

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String text) {
        clipboard = text;
    }
}
