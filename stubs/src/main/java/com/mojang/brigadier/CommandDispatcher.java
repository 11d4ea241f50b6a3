// Stand-in for Brigadier's CommandDispatcher: a tree of literal words, run by matching a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getLiteral());
    }

    /**
     * Follows the words of the line down the tree and runs the last node's command. A first word
     * that names no command is an unknown command; a later one, or a node without a command, is an
     * incorrect argument.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralCommandNode<S> node = root;
        int cursor = 0;
        int parsed = 0;
        while (cursor < input.length()) {
            int end = input.indexOf(' ', cursor);
            if (end < 0) end = input.length();
            // Only literal words match here; Brigadier also parses typed arguments.
            LiteralCommandNode<S> next = node.getChild(input.substring(cursor, end));
            if (next == null) {
                if (node == root) throw new CommandSyntaxException("Unknown command", input, 0);
                throw new CommandSyntaxException("Incorrect argument for command", input, parsed);
            }
            node = next;
            parsed = end;
            cursor = end + 1;
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
