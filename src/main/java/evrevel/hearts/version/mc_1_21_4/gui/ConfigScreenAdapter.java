/*
 * Builds this version's hearts config screen, with the given parent as the screen it returns to.
 */
package evrevel.hearts.version.mc_1_21_4.gui;

import net.minecraft.class_437;

public final class ConfigScreenAdapter implements evrevel.hearts.core.gui.ConfigScreenAdapter {
    @Override
    public <T> T create(T parent) {
        // The cast only succeeds when parent is a class_437, and callers must accept the screen as
        // their T.
        return (T) new HeartsConfigScreen((class_437) parent);
    }
}
