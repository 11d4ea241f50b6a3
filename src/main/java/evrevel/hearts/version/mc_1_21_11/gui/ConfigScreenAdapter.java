/*
 * Builds a HeartsConfigScreen whose parent is cast to class_437, and returns it as T.
 */
package evrevel.hearts.version.mc_1_21_11.gui;

import net.minecraft.class_437;

public final class ConfigScreenAdapter implements evrevel.hearts.core.gui.ConfigScreenAdapter {
    @Override
    public <T> T create(T parent) {
        return (T) new HeartsConfigScreen((class_437) parent);
    }
}
