/*
 * Registers the client command tree. The bare mod-id literal calls ConfigScreenOpenRequest.request
 * to ask for the config screen. Its reload child runs ReloadCommandCore with a feedback sink that
 * sends translated messages back to the player who ran the command.
 */
package evrevel.hearts.family.mc_26_x.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

import evrevel.hearts.core.command.CommandFeedback;
import evrevel.hearts.core.command.ReloadCommandCore;
import evrevel.hearts.core.gui.ConfigScreenAdapter;
import evrevel.hearts.core.gui.ConfigScreenOpenRequest;
import evrevel.hearts.core.platform.HeartsConstants;

public final class CommandRegistrar implements evrevel.hearts.core.command.CommandRegistrar {
    private final ConfigScreenAdapter configScreenAdapter;

    public CommandRegistrar(ConfigScreenAdapter configScreenAdapter) {
        this.configScreenAdapter = configScreenAdapter;
    }

    @Override
    public void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommands.literal(HeartsConstants.MOD_ID)
                .executes(context -> {
                    // The command returns 1 to report success to Brigadier once the screen request
                    // has been recorded.
                    ConfigScreenOpenRequest.request();
                    return 1;
                })
                .then(ClientCommands.literal("reload")
                        .executes(context -> ReloadCommandCore.reload(feedback(context)))));
    }

    private static CommandFeedback feedback(CommandContext<FabricClientCommandSource> context) {
        // Each feedback call turns the translation key and its arguments into a translatable
        // Component, so the message is resolved in the client's language.
        return (key, args) -> context.getSource().sendFeedback(Component.translatable(key, args));
    }
}
