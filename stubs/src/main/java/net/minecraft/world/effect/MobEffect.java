// Stand-in for Minecraft's MobEffect: the attribute modifiers an effect puts on an entity while it
// lasts (each amount x (amplifier + 1)), and its tick.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private record Modifier(Holder<Attribute> attribute, AttributeModifier modifier) {}

    private final List<Modifier> modifiers = new ArrayList<>();

    /**
     * Category and color are dropped, where the game keeps them for getCategory and getColor.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, Identifier id, double amount,
                                          AttributeModifier.Operation operation) {
        modifiers.add(new Modifier(attribute, new AttributeModifier(id, amount, operation)));
        return this;
    }

    /** False removes the effect. */
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        return true;
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }

    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        for (Modifier m : modifiers) {
            entity.getAttribute(m.attribute()).addOrUpdateTransientModifier(new AttributeModifier(
                    m.modifier().id(), m.modifier().amount() * (amplifier + 1), m.modifier().operation()));
        }
    }

    public void removeAttributeModifiers(LivingEntity entity) {
        for (Modifier m : modifiers) entity.getAttribute(m.attribute()).removeModifier(m.modifier().id());
    }
}
