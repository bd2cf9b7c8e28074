// Stand-in for Brigadier's ArgumentType: turns one word of a command line into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Takes one word, not a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
