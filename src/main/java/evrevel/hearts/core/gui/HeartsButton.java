/*
 * Clickable button model that keeps logical bounds for hit-testing, plus a display copy and fade
 * and hover progress for drawing. Each frame calls animate to sync the display bounds and step
 * visibility, then animatedColor to step hover against the display bounds. click fires the press
 * action using the logical bounds. Both progress values move linearly per delta and are eased with
 * smoothstep.
 */
package evrevel.hearts.core.gui;

final class HeartsButton {
    int x;
    int y;
    int width;
    int height;
    String message;
    int backgroundColor;
    int hoverColor;
    boolean visible = true;
    boolean enabled = true;

    private final Runnable onPress;
    private float displayX;
    private float displayY;
    private float displayWidth;
    private float displayHeight;
    private float hoverProgress;
    private float visibilityProgress = 1f;
    /**
     * Display bounds are seeded from the first setBounds only; after that they follow the logical
     * bounds at each animate call.
     */
    private boolean boundsInitialized;

    HeartsButton(int x, int y, int width, int height, String message, Runnable onPress, int backgroundColor, int hoverColor) {
        this.setBounds(x, y, width, height);
        this.message = message;
        this.onPress = onPress;
        this.setColors(backgroundColor, hoverColor);
    }

    void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        if (!this.boundsInitialized) {
            this.setDisplayBounds(x, y, width, height);
            this.boundsInitialized = true;
        }
    }

    void setColors(int backgroundColor, int hoverColor) {
        this.backgroundColor = backgroundColor;
        this.hoverColor = hoverColor;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    void setVisible(boolean visible, boolean instant) {
        this.visible = visible;
        if (instant) {
            // With instant set, the fade is skipped; otherwise animate moves progress toward the
            // new state.
            this.visibilityProgress = visible ? 1f : 0f;
        }
    }

    float animate(float delta) {
        this.displayX = this.x;
        this.displayY = this.y;
        this.displayWidth = this.width;
        this.displayHeight = this.height;

        // At delta 1 progress moves 0.18 per call, so a full fade takes six calls (0.18*5 = 0.9,
        // then clamped to 1).
        float visibilityStep = delta * 0.18f;
        if (this.visible) {
            this.visibilityProgress = Math.min(1f, this.visibilityProgress + visibilityStep);
        } else {
            this.visibilityProgress = Math.max(0f, this.visibilityProgress - visibilityStep);
        }

        return smoothStep(this.visibilityProgress);
    }

    float visibilityProgress() {
        return smoothStep(this.visibilityProgress);
    }

    int displayX() {
        return Math.round(this.displayX);
    }

    int displayY() {
        return Math.round(this.displayY);
    }

    int displayWidth() {
        return Math.round(this.displayWidth);
    }

    int displayHeight() {
        return Math.round(this.displayHeight);
    }

    int animatedColor(int mouseX, int mouseY, float delta) {
        boolean hovered = this.containsDisplay(mouseX, mouseY);
        // Hover is tested against the display bounds, so after setBounds it tracks the old
        // position until animate runs; while disabled, hover decays and a fixed dark grey is
        // returned.
        if (hovered && this.enabled) {
            this.hoverProgress = Math.min(1f, this.hoverProgress + delta * 0.20f);
        } else {
            this.hoverProgress = Math.max(0f, this.hoverProgress - delta * 0.20f);
        }

        return this.enabled ? lerpArgb(this.backgroundColor, this.hoverColor, this.hoverProgress) : 0xFF222222;
    }

    boolean click(double mouseX, double mouseY) {
        // Only the visible flag is checked, not the fade, so a fading-in button is clickable at
        // once and a fading-out one is not.
        if (this.visible && this.enabled && this.contains(mouseX, mouseY)) {
            this.onPress.run();
            return true;
        }
        return false;
    }

    boolean contains(double mouseX, double mouseY) {
        // Edges are inclusive on both sides, so a button covers width + 1 columns.
        return mouseX >= this.x && mouseX <= this.x + this.width && mouseY >= this.y && mouseY <= this.y + this.height;
    }

    private boolean containsDisplay(double mouseX, double mouseY) {
        return mouseX >= this.displayX && mouseX <= this.displayX + this.displayWidth
            && mouseY >= this.displayY && mouseY <= this.displayY + this.displayHeight;
    }

    private static int interpolate(int from, int to, float progress) {
        return (int) (from + (to - from) * progress);
    }

    static int lerpArgb(int from, int to, float progress) {
        // The unsigned shift keeps alpha in 0-255 when the top bit is set. Example: 0xFF000000 to
        // 0xFFFFFFFF at 0.5 gives 127 per color channel (255*0.5 truncated), so the result is
        // 0xFF7F7F7F.
        int a = interpolate(from >>> 24, to >>> 24, progress);
        int r = interpolate((from >> 16) & 0xFF, (to >> 16) & 0xFF, progress);
        int g = interpolate((from >> 8) & 0xFF, (to >> 8) & 0xFF, progress);
        int b = interpolate(from & 0xFF, to & 0xFF, progress);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static float smoothStep(float value) {
        // Eases 0..1 with zero slope at both ends; 0.25 maps to 0.15625 and 0.5 maps to 0.5.
        return value * value * (3f - 2f * value);
    }

    private void setDisplayBounds(int x, int y, int width, int height) {
        this.displayX = x;
        this.displayY = y;
        this.displayWidth = width;
        this.displayHeight = height;
    }
}
