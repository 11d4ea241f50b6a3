/*
 * Sets up the client once initialize is called. It loads ConfigHearts, hooks commandRegistrar into
 * client command registration, registers the open-GUI key binding, and adds a handler that runs at
 * the end of each client tick. That handler first checks ConfigScreenOpenRequest, then checks the
 * key; both paths pass configScreenAdapter.create(client.field_1755) to method_1507. The tick
 * handler reads openGuiKey, which is assigned just before the handler is registered.
 */
package evrevel.hearts.family.mc_1_21_x.platform;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

import evrevel.hearts.core.command.CommandRegistrar;
import evrevel.hearts.core.config.ConfigHearts;
import evrevel.hearts.core.gui.ConfigScreenAdapter;
import evrevel.hearts.core.gui.ConfigScreenOpenRequest;

@Environment(EnvType.CLIENT)
public final class ClientInitializer implements evrevel.hearts.core.platform.ClientInitializer {
    /**
     * Static and null until initialize assigns it, so the tick lambda reads the binding registered
     * there.
     */
    private static class_304 openGuiKey;

    private final CommandRegistrar commandRegistrar;
    private final ConfigScreenAdapter configScreenAdapter;
    private final KeyBindingCategoryAdapter keyBindingCategoryAdapter;

    public ClientInitializer(
            CommandRegistrar commandRegistrar,
            ConfigScreenAdapter configScreenAdapter,
            KeyBindingCategoryAdapter keyBindingCategoryAdapter
    ) {
        this.commandRegistrar = commandRegistrar;
        this.configScreenAdapter = configScreenAdapter;
        this.keyBindingCategoryAdapter = keyBindingCategoryAdapter;
    }

    @Override
    public void initialize() {
        // Loaded before any callback is registered, so commands, the key and screens built later
        // start from the loaded settings.
        ConfigHearts.load();
        ClientCommandRegistrationCallback.EVENT.register(
                (ClientCommandRegistrationCallback) (dispatcher, registryAccess) ->
                        commandRegistrar.register(dispatcher)
        );
        openGuiKey = KeyBindingHelper.registerKeyBinding(KeyBindingFactory.createOpenGuiKey(keyBindingCategoryAdapter));
        ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) client -> {
            if (ConfigScreenOpenRequest.consume()) {
                client.method_1507(configScreenAdapter.create(client.field_1755));
            }
            // A while loop rather than an if, so every true result from method_1436 in this tick
            // is handled, not just the first.
            while (openGuiKey.method_1436()) {
                client.method_1507(configScreenAdapter.create(client.field_1755));
            }
        });
    }
}
