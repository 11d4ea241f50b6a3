/*
 * Registers the client-only "td-hearts" command tree. Running the bare command requests the config
 * screen, and its "reload" child hands off to ReloadCommandCore, which reports back through a
 * CommandFeedback that sends messages to the command's source.
 */
package evrevel.hearts.family.mc_1_21_x.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

import evrevel.hearts.core.command.CommandFeedback;
import evrevel.hearts.core.command.ReloadCommandCore;
import evrevel.hearts.core.gui.ConfigScreenAdapter;
import evrevel.hearts.core.gui.ConfigScreenOpenRequest;

public final class CommandRegistrar implements evrevel.hearts.core.command.CommandRegistrar {
    private final ConfigScreenAdapter configScreenAdapter;

    public CommandRegistrar(ConfigScreenAdapter configScreenAdapter) {
        this.configScreenAdapter = configScreenAdapter;
    }

    @Override
    public void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // The root literal runs with no arguments, and "reload" is its only subcommand; each
        // executes lambda returns the count Brigadier reports as the command result.
        dispatcher.register(ClientCommandManager.literal("td-hearts")
                .executes(context -> {
                    ConfigScreenOpenRequest.request();
                    return 1;
                })
                .then(ClientCommandManager.literal("reload")
                        .executes(context -> ReloadCommandCore.reload(feedback(context)))));
    }

    private static CommandFeedback feedback(CommandContext<FabricClientCommandSource> context) {
        // A fresh adapter per execution captures that run's context, so every feedback call builds
        // a component from the translation key and its arguments and sends it to that same source.
        return (key, args) -> context.getSource().sendFeedback(class_2561.method_43469(key, args));
    }
}
