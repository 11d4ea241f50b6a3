/*
 * Builds the Hearts config screen over a parent. The parent must be a Screen, and the new screen
 * comes back typed as T.
 */
package evrevel.hearts.family.mc_26_x.gui;

import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenAdapter implements evrevel.hearts.core.gui.ConfigScreenAdapter {
    @Override
    public <T> T create(T parent) {
        return (T) new HeartsConfigScreen((Screen) parent);
    }
}
