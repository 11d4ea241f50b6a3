// Stand-in for Fabric Loader's client entrypoint interface: the launcher calls it once at game start.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
