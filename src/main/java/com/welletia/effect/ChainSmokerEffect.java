/*
 * Harmful effect whose two attribute modifiers come from constructor arguments: a movement-speed
 * multiplier on the total and a flat max-health change. The game scales each amount by amplifier
 * plus one, so the values are per level. For instance, speedPerLevel -0.05 at amplifier 1 gives
 * -10% speed.
 */
package com.welletia.effect;

import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** 烟鬼：按等级调整移动速度与最大生命值。 */
public class ChainSmokerEffect extends MobEffect {

    public static final Identifier SPEED_ID  =
            Identifier.fromNamespaceAndPath("welletia", "chain_smoker_speed");
    public static final Identifier HEALTH_ID =
            Identifier.fromNamespaceAndPath("welletia", "chain_smoker_health");

    public ChainSmokerEffect(double speedPerLevel, double healthPerLevel) {
        super(MobEffectCategory.HARMFUL, 0x6B6F5A);
        this.addAttributeModifier(
                Attributes.MOVEMENT_SPEED, SPEED_ID, speedPerLevel,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(
                Attributes.MAX_HEALTH, HEALTH_ID, healthPerLevel,
                AttributeModifier.Operation.ADD_VALUE);
    }
}
