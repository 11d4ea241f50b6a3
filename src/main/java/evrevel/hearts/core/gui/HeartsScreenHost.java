/*
 * Drawing, text measurement, translation, mob list, clipboard and close operations that the screen
 * code calls; implementations supply them.
 */
package evrevel.hearts.core.gui;

import java.util.List;

public interface HeartsScreenHost {
    int screenWidth();

    int screenHeight();

    String translate(String key, Object... args);

    int textWidth(String text);

    List<MobOption> mobOptions();

    void fill(int left, int top, int right, int bottom, int color);

    void drawTexture(String texturePath, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight, int color);

    void drawText(String text, int x, int y, int color, boolean shadow);

    void drawTextScaled(String text, int x, int y, int color, boolean shadow, float scale);

    void drawTextClipped(String text, int x, int y, int color, boolean shadow, int clipLeft, int clipTop, int clipRight, int clipBottom);

    /**
     * Scissor calls default to no-ops, so a host without clipping draws unclipped.
     */
    default void enableScissor(int left, int top, int right, int bottom) {
    }

    default void disableScissor() {
    }

    String getClipboardText();

    void setClipboardText(String text);

    void closeScreen();

    default void drawCenteredText(String text, int centerX, int y, int color) {
        // Uses integer halving, always with shadow: text 51 wide centered at 100 starts at x 75.
        this.drawText(text, centerX - this.textWidth(text) / 2, y, color, true);
    }
}
