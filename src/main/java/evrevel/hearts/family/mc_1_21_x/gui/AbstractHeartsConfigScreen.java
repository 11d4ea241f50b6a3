/*
 * Adapts a Minecraft screen to HeartsScreenHost so that the shared HeartsConfigScreenLayout can do
 * all sizing, input handling and drawing through it. Subclasses forward their own mouse and key
 * events to the protected process and layout methods, which pass them straight to the layout.
 * Drawing callbacks work only while method_25394 runs: it stores the frame's class_332, the layout
 * draws through it, and the field is cleared afterwards. The mob list the layout reads is built
 * from the entity registry on first request and then kept for the screen's lifetime.
 */
package evrevel.hearts.family.mc_1_21_x.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import evrevel.hearts.core.config.ConfigHearts;
import evrevel.hearts.core.gui.HeartsConfigScreenLayout;
import evrevel.hearts.core.gui.HeartsScreenHost;
import evrevel.hearts.core.gui.MobOption;

public abstract class AbstractHeartsConfigScreen extends class_437 implements HeartsScreenHost {
    private final class_437 parent;
    /**
     * Built in a field initializer, so it holds this before parent is assigned; the layout's real
     * setup waits until method_25426 calls init.
     */
    private final HeartsConfigScreenLayout layout = new HeartsConfigScreenLayout(this);

    /**
     * Non-null only inside method_25394; context() throws IllegalStateException whenever a host
     * drawing call arrives at any other time.
     */
    private class_332 renderContext;
    /**
     * Null until mobOptions() first runs, then it holds the same sorted list for every later call.
     */
    private List<MobOption> mobOptions;

    protected AbstractHeartsConfigScreen(class_437 parent) {
        super(class_2561.method_43471("evrevel.hearts.gui.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Runs after the superclass setup each time the screen is initialized, so the layout
        // rebuilds against the screen's current state.
        layout.init();
    }

    /**
     * These final hooks give subclasses one path into the layout whatever their own event
     * signatures are; each returns whether the layout consumed the event.
     */
    protected final boolean processClick(double x, double y) {
        return layout.mouseClicked(x, y);
    }

    protected final boolean processDrag(double x, double y) {
        return layout.mouseDragged(x, y);
    }

    protected final boolean processRelease() {
        return layout.mouseReleased();
    }

    protected final boolean layoutCharTyped(int chr) {
        return layout.charTyped(chr);
    }

    protected final boolean layoutKeyPressed(int keyCode) {
        return layout.keyPressed(keyCode);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Only the vertical amount reaches the layout. If the layout does not take the scroll, it
        // falls through to the default screen handling.
        if (layout.mouseScrolled(mouseX, mouseY, verticalAmount)) {
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The finally block clears the context even when layout rendering throws, so a stale
        // context from a failed frame can never be drawn on later.
        renderContext = context;
        try {
            layout.render(mouseX, mouseY, delta);
        } finally {
            renderContext = null;
        }
    }

    protected final void closeToParent() {
        // With no client set there is nothing to switch, and the call does nothing; otherwise the
        // parent screen passed in at construction replaces this one.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public final int screenWidth() {
        return this.field_22789;
    }

    @Override
    public final int screenHeight() {
        return this.field_22790;
    }

    @Override
    public final String translate(String key, Object... arguments) {
        return class_2561.method_43469(key, arguments).getString();
    }

    @Override
    public final int textWidth(String value) {
        return field_22793.method_1727(value);
    }

    @Override
    public final List<MobOption> mobOptions() {
        // Lazy, so the registry is walked only if the layout asks for mobs, and only once per
        // screen instance.
        if (mobOptions == null) {
            mobOptions = collectMobOptions();
        }

        return mobOptions;
    }

    @Override
    public final void fill(int x1, int y1, int x2, int y2, int color) {
        context().method_25294(x1, y1, x2, y2, color);
    }

    @Override
    public final void drawTexture(String texturePath, int x, int y, int u, int v, int width, int height,
            int textureWidth, int textureHeight, int color) {
        // Paths are resolved in the "hearts" namespace, so the layout passes only the path part.
        class_2960 texture = class_2960.method_60655("hearts", texturePath);

        context().method_25291(class_10799.field_56883, texture, x, y, u, v, width, height,
                textureWidth, textureHeight, color);
    }

    @Override
    public final void drawText(String text, int x, int y, int color, boolean shadow) {
        // The configured baseline offset, read fresh on each call with a default of 0, shifts all
        // text; with text.fontBaseline y set to 2, text requested at y=10 draws at y=12.
        y += fontVerticalOffset();
        if (shadow) {
            context().method_27535(field_22793, class_2561.method_43470(text), x, y, color);
        } else {
            context().method_51439(field_22793, class_2561.method_43470(text), x, y, color, false);
        }
    }

    @Override
    public final void drawTextClipped(String text, int x, int y, int color, boolean shadow,
            int clipLeft, int clipTop, int clipRight, int clipBottom) {
        class_332 context = context();
        int offset = fontVerticalOffset();
        // The clip box is shifted by the same offset as the text, so clipping stays lined up with
        // the glyphs; with offset 2 and clipTop 10 the box starts at 12. The finally block pops
        // the scissor even if drawing fails, keeping pushes and pops balanced.
        context.method_44379(clipLeft, clipTop + offset, clipRight, clipBottom + offset);

        try {
            if (shadow) {
                context.method_27535(field_22793, class_2561.method_43470(text), x, y + offset, color);
            } else {
                context.method_51439(field_22793, class_2561.method_43470(text), x, y + offset, color, false);
            }
        } finally {
            context.method_44380();
        }
    }

    @Override
    public final void enableScissor(int left, int top, int right, int bottom) {
        context().method_44379(left, top, right, bottom);
    }

    @Override
    public final void disableScissor() {
        context().method_44380();
    }

    /**
     * Gives subclasses the same guarded context, so it also throws outside method_25394.
     */
    protected final class_332 drawingContext() {
        return context();
    }

    @Override
    public final void openConfigDirectory() {
        // The folder is the parent of the config file and is created first if it is missing, so
        // the open request always gets an existing directory.
        File folder = ConfigHearts.getConfigFile().getParentFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }

        class_156.method_668().method_672(folder);
    }

    @Override
    public final void closeScreen() {
        closeToParent();
    }

    private class_332 context() {
        if (renderContext == null) {
            throw new IllegalStateException("GUI drawing requested outside render");
        }

        return renderContext;
    }

    /**
     * Read on every draw rather than cached, so a reloaded config affects the very next frame.
     */
    private static int fontVerticalOffset() {
        return ConfigHearts.guiInt("text.fontBaseline", "y", 0);
    }

    private static List<MobOption> collectMobOptions() {
        // Every registered entity type is listed except those in the field_17715 spawn group,
        // apart from "minecraft:villager". Each option holds the registry id, the name resolved
        // from the type's translation key, and the spawn group's enum name.
        List<MobOption> options = new ArrayList<>();

        for (class_1299<?> type : class_7923.field_41177) {
            // Skip the miscellaneous spawn group, except for villagers
            if (type.method_5891() == class_1311.field_17715
                    && !"minecraft:villager".equals(class_7923.field_41177.method_10221(type).toString())) {
                continue;
            }

            options.add(new MobOption(class_7923.field_41177.method_10221(type).toString(),
                    class_2561.method_43471(type.method_5882()).getString(),
                    type.method_5891().name()));
        }

        // Sorting by the display name, ignoring case, keeps the order independent of registry
        // order and capitalization.
        options.sort(Comparator.comparing(MobOption::name, String.CASE_INSENSITIVE_ORDER));
        return options;
    }
}
