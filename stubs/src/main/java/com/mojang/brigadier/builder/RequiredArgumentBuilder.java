// Stand-in for Brigadier's RequiredArgumentBuilder: a node whose word its argument type parses.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }
    @Override public String getName() { return name; }
    /**
     * Unlike Brigadier, a word the type rejects throws here, so no sibling node is tried.
     */
    @Override public Object parse(String word) throws CommandSyntaxException { return type.parse(word); }
}
