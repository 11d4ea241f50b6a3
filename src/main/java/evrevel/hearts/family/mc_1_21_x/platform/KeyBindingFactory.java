/*
 * Builds the open-GUI class_304 with translation key key.evrevel.hearts.open_gui,
 * class_307.field_1668 with code -1, and the adapter's category cast to class_11900.
 */
package evrevel.hearts.family.mc_1_21_x.platform;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingFactory {
    private KeyBindingFactory() {
    }

    public static class_304 createOpenGuiKey(KeyBindingCategoryAdapter keyBindingCategoryAdapter) {
        return new class_304(
                "key.evrevel.hearts.open_gui",
                class_3675.class_307.field_1668,
                -1,
                (class_304.class_11900) keyBindingCategoryAdapter.create()
        );
    }
}
