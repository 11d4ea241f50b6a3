/*
 * Adapts the shared AbstractHeartsConfigScreen to this version's input and text-drawing
 * signatures. Click, drag and release events take their coordinates from class_11909 and go to
 * processClick, processDrag and processRelease. Character and key events try the layout handlers
 * first and reach the superclass only when those return false. drawTextScaled draws one string at
 * a position and scale inside its own pushed matrix.
 */
package evrevel.hearts.version.mc_1_21_11.gui;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import evrevel.hearts.core.config.ConfigHearts;
import evrevel.hearts.family.mc_1_21_x.gui.AbstractHeartsConfigScreen;

public class HeartsConfigScreen extends AbstractHeartsConfigScreen {
    public HeartsConfigScreen(class_437 parent) {
        super(parent);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (processClick(click.comp_4798(), click.comp_4799())) return true;
        return super.method_25402(click, doubled);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return processClick(mouseX, mouseY);
    }

    /**
     * Drag and release return only the shared screen's result and never call the superclass.
     */
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return processDrag(click.comp_4798(), click.comp_4799());
    }

    public boolean method_25406(class_11909 click) {
        return processRelease();
    }

    @Override
    public boolean method_25400(class_11905 input) {
        return layoutCharTyped(input.comp_4793()) || super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        return layoutKeyPressed(input.comp_4795()) || super.method_25404(input);
    }

    public void onClose() {
        closeToParent();
    }

    @Override
    public void drawTextScaled(String text, int x, int y, int color, boolean shadow, float scale) {
        class_332 context = drawingContext();
        context.method_51448().pushMatrix();
        // Translate happens before scale, so x, y and the baseline offset stay in unscaled pixels
        // while only the text shrinks or grows; e.g. y=10, offset 2, scale 0.5 puts the text
        // origin at y 12.
        context.method_51448().translate((float) x, (float) (y + fontVerticalOffset()));
        context.method_51448().scale(scale, scale);
        // The shadow branch uses method_27535; the other branch calls method_51439 with false.
        if (shadow) {
            context.method_27535(field_22793, class_2561.method_43470(text), 0, 0, color);
        } else {
            context.method_51439(field_22793, class_2561.method_43470(text), 0, 0, color, false);
        }
        context.method_51448().popMatrix();
    }

    private static int fontVerticalOffset() {
        // Reads the y value of the text.fontBaseline GUI setting, with 0 passed as the fallback.
        return ConfigHearts.guiInt("text.fontBaseline", "y", 0);
    }

}
