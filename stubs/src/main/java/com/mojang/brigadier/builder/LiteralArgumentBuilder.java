// Stand-in for Brigadier's LiteralArgumentBuilder: a fixed word in a command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public final class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public LiteralCommandNode<S> build() {
        // Only the word and command are kept here; Brigadier's node also takes requirement and
        // redirect settings.
        LiteralCommandNode<S> node = new LiteralCommandNode<>(literal, command);
        for (LiteralCommandNode<S> child : arguments) node.addChild(child);
        return node;
    }
}
