// Stand-in for Minecraft's AttributeInstance: a base value and modifiers, value =
// (base + sum of ADD_VALUE) x (1 + sum of ADD_MULTIPLIED_BASE) x product of (1 + ADD_MULTIPLIED_TOTAL).
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final double baseValue;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getBaseValue() { return baseValue; }
    public Collection<AttributeModifier> getModifiers() { return modifiers.values(); }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public void removeModifier(Identifier id) {
        modifiers.remove(id);
    }

    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) value += m.amount();
        }
        double multiplied = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) multiplied += value * m.amount();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) multiplied *= 1.0 + m.amount();
        }
        // Returned unclamped, where the game clamps to the attribute's range, such as 1 to 1024
        // for max health.
        return multiplied;
    }
}
