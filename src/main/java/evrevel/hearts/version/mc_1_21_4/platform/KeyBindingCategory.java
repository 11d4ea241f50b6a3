/*
 * Supplies the translation-key string used as the hearts key-binding category.
 */
package evrevel.hearts.version.mc_1_21_4.platform;

import evrevel.hearts.family.mc_1_21_x.platform.KeyBindingCategoryAdapter;

public final class KeyBindingCategory implements KeyBindingCategoryAdapter {
    @Override
    public Object create() {
        return "key.category.evrevel.hearts.general";
    }
}
