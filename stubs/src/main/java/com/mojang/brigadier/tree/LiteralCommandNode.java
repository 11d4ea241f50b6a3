// Stand-in for Brigadier's literal command node: a word, what it runs, and the words that may follow.
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.Command;

public final class LiteralCommandNode<S> {
    private final String literal;
    private final Command<S> command;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();

    public LiteralCommandNode(String literal, Command<S> command) {
        this.literal = literal;
        this.command = command;
    }

    public String getLiteral() {
        return literal;
    }

    public Command<S> getCommand() {
        return command;
    }

    public LiteralCommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** A node added under a name that is already there merges into it, as Brigadier does. */
    public void addChild(LiteralCommandNode<S> node) {
        LiteralCommandNode<S> existing = children.get(node.literal);
        if (existing == null) {
            children.put(node.literal, node);
            return;
        }
        // This puts in a new node; Brigadier changes the existing node in place.
        LiteralCommandNode<S> merged = new LiteralCommandNode<>(node.literal, node.command != null ? node.command : existing.command);
        merged.children.putAll(existing.children);
        for (LiteralCommandNode<S> child : node.children.values()) merged.addChild(child);
        children.put(node.literal, merged);
    }
}
