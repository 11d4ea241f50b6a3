/*
 * Adds the mod's client-side commands to the Fabric client command dispatcher it is given.
 */
package evrevel.hearts.core.command;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

public interface CommandRegistrar {
    void register(CommandDispatcher<FabricClientCommandSource> dispatcher);
}
