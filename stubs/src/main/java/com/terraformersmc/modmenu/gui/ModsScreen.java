// Stand-in for Mod Menu's mod list screen; its config button opens each mod's config screen.
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModsScreen extends Screen {
    private final Screen previous;

    public ModsScreen(Screen previous) {
        super(Component.literal("Mods"));
        this.previous = previous;
    }

    /** The config button: the first modmenu entrypoint's factory, with this screen as parent. */
    public void openConfig() {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            minecraft.setScreen(api.getModConfigScreenFactory().create(this));
            return;
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(previous);
    }
}
