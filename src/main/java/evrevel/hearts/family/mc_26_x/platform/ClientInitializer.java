/*
 * Sets up the client side once: a key mapping is registered when the class loads, then initialize
 * loads the config, hooks the client command registration into the injected CommandRegistrar, and
 * adds an end-of-tick handler. That handler opens the screen from ConfigScreenAdapter, first for a
 * pending ConfigScreenOpenRequest and then for each queued key press, but only while no overlay is
 * showing.
 */
package evrevel.hearts.family.mc_26_x.platform;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import evrevel.hearts.core.command.CommandRegistrar;
import evrevel.hearts.core.config.ConfigHearts;
import evrevel.hearts.core.gui.ConfigScreenAdapter;
import evrevel.hearts.core.gui.ConfigScreenOpenRequest;

public final class ClientInitializer implements evrevel.hearts.core.platform.ClientInitializer {
    /**
     * Registered in the static initializer, so the mapping exists as soon as this class loads; its
     * category uses the identifier evrevel:hearts.general.
     */
    public static final KeyMapping OPEN_GUI_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.evrevel.hearts.open_gui",
            InputConstants.Type.KEYBOARD,
            0,
            KeyMapping.Category.register(
                    Identifier.fromNamespaceAndPath("evrevel", "hearts.general"))));

    private final CommandRegistrar commandRegistrar;
    private final ConfigScreenAdapter configScreenAdapter;

    public ClientInitializer(CommandRegistrar commandRegistrar, ConfigScreenAdapter configScreenAdapter) {
        this.commandRegistrar = commandRegistrar;
        this.configScreenAdapter = configScreenAdapter;
    }

    @Override
    public void initialize() {
        // Loads the config before any command or tick handler that reads it is registered.
        ConfigHearts.load();

        ClientCommandRegistrationCallback.EVENT
                .register((dispatcher, ignored) -> commandRegistrar.register(dispatcher));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Because of the short-circuit, the request is consumed only when no overlay is
            // showing; otherwise it stays pending for a later tick.
            if (!ScreenAccess.hasOverlay(client) && ConfigScreenOpenRequest.consume()) {
                ScreenAccess.openScreen(client, configScreenAdapter.create(ScreenAccess.getCurrentScreen(client)));
            }
            // The loop drains every click queued since the last tick, and each one calls create
            // with whatever screen is current at that moment.
            while (!ScreenAccess.hasOverlay(client) && OPEN_GUI_KEY.consumeClick()) {
                ScreenAccess.openScreen(client, configScreenAdapter.create(ScreenAccess.getCurrentScreen(client)));
            }
        });
    }
}
