/*
 * Connects the shared hearts config screen to this version's screen callbacks. Clicks, drags,
 * releases, typed characters and key presses go first to the base class's layout handlers and
 * reach the default handling only when those do not consume them. Text drawing moves and scales
 * the pose stack around the draw call, and closing hands control back to the parent screen.
 */
package evrevel.hearts.version.mc_1_21_4.gui;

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
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click the layout handles stops here, so the default screen handling does not also act
        // on it.
        if (processClick(mouseX, mouseY)) {
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (processDrag(mouseX, mouseY)) {
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (processRelease()) {
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return layoutCharTyped(chr) || super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return layoutKeyPressed(keyCode) || super.method_25404(keyCode, scanCode, modifiers);
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void drawTextScaled(String text, int x, int y, int color, boolean shadow, float scale) {
        // The text is drawn at 0,0 after the translate, so the scale grows from (x, y) rather than
        // from the screen origin. The stack calls around it restore the pose afterwards.
        class_332 context = drawingContext();
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y + fontVerticalOffset(), 0.0F);
        context.method_51448().method_22905(scale, scale, 1.0F);
        if (shadow) {
            context.method_27535(field_22793, class_2561.method_43470(text), 0, 0, color);
        } else {
            context.method_51439(field_22793, class_2561.method_43470(text), 0, 0, color, false);
        }
        context.method_51448().method_22909();
    }

    public void method_25419() {
        closeToParent();
    }

    private static int fontVerticalOffset() {
        // Reads the y value of the "text.fontBaseline" GUI setting, defaulting to 0, so text is
        // shifted only when that setting exists.
        return ConfigHearts.guiInt("text.fontBaseline", "y", 0);
    }
}
