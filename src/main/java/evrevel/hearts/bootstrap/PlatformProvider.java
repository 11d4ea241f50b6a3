/*
 * Builds one set of platform objects when the class is first touched, choosing the mc_26_x
 * implementation for each core interface. The config screen adapter is built first and is shared
 * by the command registrar and the client initializer. The static block runs after all four fields
 * are set and hands the heart renderer to HeartRendererDispatcher. The first call to either
 * accessor, such as the one from HeartsClient, therefore also sets up the dispatcher.
 */
package evrevel.hearts.bootstrap;

import evrevel.hearts.core.command.CommandRegistrar;
import evrevel.hearts.core.effect.HeartRendererAdapter;
import evrevel.hearts.core.effect.HeartRendererDispatcher;
import evrevel.hearts.core.gui.ConfigScreenAdapter;
import evrevel.hearts.core.platform.ClientInitializer;
import evrevel.hearts.family.mc_26_x.effect.HeartRenderer;

public final class PlatformProvider {
    /**
     * These declarations must stay in this order: each later factory reads the fields above it,
     * and the static block needs all of them.
     */
    private static final ConfigScreenAdapter CONFIG_SCREEN_ADAPTER = createConfigScreenAdapter();
    /**
     * Has no accessor, so it reaches the rest of the mod only through HeartRendererDispatcher.
     */
    private static final HeartRendererAdapter HEART_RENDERER_ADAPTER = createHeartRendererAdapter();
    private static final CommandRegistrar COMMAND_REGISTRAR = createCommandRegistrar(CONFIG_SCREEN_ADAPTER);
    private static final ClientInitializer CLIENT_INITIALIZER =
        createClientInitializer(CONFIG_SCREEN_ADAPTER, COMMAND_REGISTRAR);

    static {
        HeartRendererDispatcher.initialize(HEART_RENDERER_ADAPTER);
    }

    private PlatformProvider() {}

    public static ConfigScreenAdapter configScreenAdapter() {
        return CONFIG_SCREEN_ADAPTER;
    }

    public static ClientInitializer clientInitializer() {
        return CLIENT_INITIALIZER;
    }

    private static ClientInitializer createClientInitializer(
        ConfigScreenAdapter configScreenAdapter,
        CommandRegistrar commandRegistrar
    ) {
        // Written fully qualified because the imported ClientInitializer is the core interface
        // with the same simple name.
        return new evrevel.hearts.family.mc_26_x.platform.ClientInitializer(
            commandRegistrar,
            configScreenAdapter
        );
    }

    private static CommandRegistrar createCommandRegistrar(ConfigScreenAdapter configScreenAdapter) {
        // Fully qualified for the same reason: the imported CommandRegistrar is the core
        // interface.
        return new evrevel.hearts.family.mc_26_x.command.CommandRegistrar(configScreenAdapter);
    }

    private static ConfigScreenAdapter createConfigScreenAdapter() {
        return new evrevel.hearts.family.mc_26_x.gui.ConfigScreenAdapter();
    }

    private static HeartRendererAdapter createHeartRendererAdapter() {
        return new HeartRenderer();
    }
}
