package evrevel.hearts.version.mc_1_21_11.platform;

import net.minecraft.class_2960;
import net.minecraft.class_304;

import evrevel.hearts.family.mc_1_21_x.platform.KeyBindingCategoryAdapter;

/**
 * Creates the category type this version requires; the constructor's cast in KeyBindingFactory
 * depends on this exact type.
 */
public final class KeyBindingCategory implements KeyBindingCategoryAdapter {
    @Override
    public Object create() {
        // The key is listed under the category id evrevel:hearts.general.
        return new class_304.class_11900(class_2960.method_60655("evrevel", "hearts.general"));
    }
}
