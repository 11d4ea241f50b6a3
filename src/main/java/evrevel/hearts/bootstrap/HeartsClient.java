/*
 * Client entry point that hands all startup work to the platform client initializer chosen by
 * PlatformProvider.
 */
package evrevel.hearts.bootstrap;

import net.fabricmc.api.ClientModInitializer;

public final class HeartsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        PlatformProvider.clientInitializer().initialize();
    }
}
