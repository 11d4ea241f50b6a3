/*
 * Hosts the shared HeartsConfigScreenLayout inside a game Screen. Input events go to the layout
 * first and fall back to default Screen handling only when the layout returns false. The layout
 * calls back through HeartsScreenHost for sizes, translation, text width, clipboard access and
 * drawing. Drawing is valid only during extractRenderState, which stores the graphics context
 * while the layout renders and then clears it. Closing returns to the parent screen. The mob list
 * is built from the entity registry on first request and then cached.
 */
package evrevel.hearts.family.mc_26_x.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import evrevel.hearts.core.config.ConfigHearts;
import evrevel.hearts.core.gui.HeartsConfigScreenLayout;
import evrevel.hearts.core.gui.HeartsScreenHost;
import evrevel.hearts.core.gui.MobOption;
import evrevel.hearts.core.platform.HeartsConstants;
import evrevel.hearts.family.mc_26_x.platform.ScreenAccess;

public class HeartsConfigScreen extends Screen implements HeartsScreenHost {
    private final Screen parent;
    /**
     * One layout instance serves this screen for its whole life, so every init call reaches the
     * same layout and its state persists.
     */
    private final HeartsConfigScreenLayout layout = new HeartsConfigScreenLayout(this);
    /**
     * Non-null only while extractRenderState runs; context() rejects drawing at any other time.
     */
    private GuiGraphicsExtractor renderContext;
    /**
     * Lazily filled cache; null means the registry has not been scanned yet.
     */
    private List<MobOption> mobOptions;

    public HeartsConfigScreen(Screen parent) {
        super(Component.translatable("evrevel.hearts.gui.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        layout.init();
    }

    @Override
    public void added() {
        super.added();
        // Paired with stopTextInput in removed, which runs before the base teardown. The null
        // checks skip this when no client is attached.
        if (minecraft != null)
            minecraft.textInputManager().startTextInput(this);
    }

    @Override
    public void removed() {
        if (minecraft != null)
            minecraft.textInputManager().stopTextInput(this);
        super.removed();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return layout.mouseClicked(event.x(), event.y()) || super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        return layout.mouseDragged(event.x(), event.y()) || super.mouseDragged(event, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // The layout's release handler takes no coordinates, so it cannot tell where the button
        // came up.
        return layout.mouseReleased() || super.mouseReleased(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        return layout.charTyped(event.codepoint()) || super.charTyped(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Converts the event into the key code and modifier bits that the layout's keyPressed
        // expects.
        return layout.keyPressed(legacyKeyCode(event), legacyModifiers(event)) || super.keyPressed(event);
    }

    /**
     * Escape maps to KEY_ESCAPE. An event whose key is 42 or whose shortcutKey is 8 is reported as
     * KEY_BACKSPACE. Any other event passes its shortcutKey through unchanged.
     */
    private static int legacyKeyCode(KeyEvent event) {
        if (event.isEscape()) return InputConstants.KEY_ESCAPE;
        if (event.key() == 42 || event.shortcutKey() == 8) return InputConstants.KEY_BACKSPACE;
        return event.shortcutKey();
    }

    private static int legacyModifiers(KeyEvent event) {
        int modifiers = event.modifiers();
        // Adds the control bit when control is held as the event reports it.
        if (event.hasControlDownWithQuirk()) modifiers |= InputConstants.MOD_CONTROL;
        return modifiers;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Only the vertical amount reaches the layout. Horizontal scrolling is handled by the base
        // Screen, and only when the layout declines the event.
        if (layout.mouseScrolled(mouseX, mouseY, verticalAmount)) return true;
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The try/finally clears the context even if rendering throws. A later drawing call
        // outside rendering then fails in context() instead of using a stale context.
        renderContext = context;
        try {
            super.extractRenderState(context, mouseX, mouseY, delta);
            // The layout renders after the base screen, so it is drawn over whatever the base
            // screen extracts.
            layout.render(mouseX, mouseY, delta);
        } finally {
            renderContext = null;
        }
    }

    @Override
    public void onClose() {
        // Returns to the screen this one was opened from, not simply to no screen.
        ScreenAccess.openScreen(minecraft, parent);
    }

    @Override
    public int screenWidth() {
        return width;
    }

    @Override
    public int screenHeight() {
        return height;
    }

    @Override
    public String translate(String key, Object... arguments) {
        // Resolves the translation at once into a plain string in the client's current language.
        return Component.translatable(key, arguments).getString();
    }

    @Override
    public int textWidth(String text) {
        return font.width(text);
    }

    @Override
    public List<MobOption> mobOptions() {
        // The registry is scanned once per screen instance; later calls return the same list
        // object.
        if (mobOptions == null) mobOptions = collectMobOptions();
        return mobOptions;
    }

    @Override
    public void fill(int x1, int y1, int x2, int y2, int color) {
        context().fill(x1, y1, x2, y2, color);
    }

    @Override
    public void drawTexture(String texturePath, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight, int color) {
        // Texture paths are resolved inside the hearts asset namespace: a path p becomes the
        // identifier hearts:p.
        context().blit(RenderPipelines.GUI_TEXTURED, Identifier.parse(HeartsConstants.ASSET_NAMESPACE + ":" + texturePath), x, y, u, v, width, height, textureWidth, textureHeight, color);
    }

    @Override
    public void drawText(String text, int x, int y, int color, boolean shadow) {
        // Every text call shifts y by the configurable baseline offset, so text lines up the same
        // way in all three text methods.
        context().text(font, Component.literal(text), x, y + fontVerticalOffset(), color, shadow);
    }

    @Override
    public void drawTextScaled(String text, int x, int y, int color, boolean shadow, float scale) {
        var context = context();
        context.pose().pushMatrix();
        // Translating before scaling keeps x and y in unscaled screen pixels while only the glyphs
        // change size. For example, scale 0.5 at (10, 20) draws half-size text whose top-left
        // stays at (10, 20 + offset).
        context.pose().translate(x, y + fontVerticalOffset());
        context.pose().scale(scale, scale);
        context.text(font, Component.literal(text), 0, 0, color, shadow);
        context.pose().popMatrix();
    }

    @Override
    public void drawTextClipped(String text, int x, int y, int color, boolean shadow, int clipLeft, int clipTop, int clipRight, int clipBottom) {
        var context = context();
        int offset = fontVerticalOffset();
        // The clip rectangle is shifted by the same baseline offset as the text, so clipping stays
        // aligned with the drawn glyphs. The finally disables the scissor even if drawing throws.
        context.enableScissor(clipLeft, clipTop + offset, clipRight, clipBottom + offset);
        try {
            context.text(font, Component.literal(text), x, y + offset, color, shadow);
        } finally {
            context.disableScissor();
        }
    }

    @Override
    public void enableScissor(int left, int top, int right, int bottom) {
        context().enableScissor(left, top, right, bottom);
    }

    @Override
    public void disableScissor() {
        context().disableScissor();
    }

    @Override
    public String getClipboardText() {
        try {
            // A missing client and any clipboard exception both yield null instead of propagating.
            return minecraft == null ? null : minecraft.keyboardHandler.getClipboard();
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public void setClipboardText(String text) {
        try {
            // A null text is written as an empty string, and any exception is swallowed.
            if (minecraft != null) minecraft.keyboardHandler.setClipboard(text == null ? "" : text);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void closeScreen() {
        // Routes through onClose, so a close requested by the layout also returns to the parent
        // screen.
        onClose();
    }

    private GuiGraphicsExtractor context() {
        if (renderContext == null) throw new IllegalStateException("GUI drawing requested outside render");
        return renderContext;
    }

    private static int fontVerticalOffset() {
        // Reads the y value of the text.fontBaseline GUI setting, with 0 passed as the fallback.
        return ConfigHearts.guiInt("text.fontBaseline", "y", 0);
    }

    /**
     * Keeps every entity type outside the MISC category, plus minecraft:villager even when its
     * category is MISC. Each option carries the registry id, the localized name and the category's
     * enum name. The list is sorted by name, ignoring case.
     */
    private static List<MobOption> collectMobOptions() {
        List<MobOption> options = new ArrayList<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (type.getCategory() == MobCategory.MISC && !"minecraft:villager".equals(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString()))
                continue;
            options.add(new MobOption(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString(), type.getDescription().getString(), type.getCategory().name()));
        }
        options.sort(Comparator.comparing(MobOption::name, String.CASE_INSENSITIVE_ORDER));
        return options;
    }
}
