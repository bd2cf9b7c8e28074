// Stand-in for Brigadier's CommandSyntaxException: a command line or a command that can't run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
