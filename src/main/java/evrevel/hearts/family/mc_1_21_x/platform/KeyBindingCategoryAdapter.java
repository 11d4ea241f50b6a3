/*
 * Supplies a key binding category as an untyped Object.
 */
package evrevel.hearts.family.mc_1_21_x.platform;

public interface KeyBindingCategoryAdapter {

    Object create();
}
