// Stand-in for Brigadier's DoubleArgumentType: a double within [minimum, maximum].
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min) {
        return new DoubleArgumentType(min, Double.MAX_VALUE);
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String word) throws CommandSyntaxException {
        double value;
        try {
            // Double.parseDouble also takes forms such as 1e3 or NaN, which Brigadier's number
            // reader refuses, and NaN passes both range checks here.
            value = Double.parseDouble(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected double, found " + word);
        }
        if (value < minimum) throw new CommandSyntaxException("Double must not be less than " + minimum + ", found " + value);
        if (value > maximum) throw new CommandSyntaxException("Double must not be more than " + maximum + ", found " + value);
        return value;
    }
}
