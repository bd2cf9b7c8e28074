/*
 * Harmful effect with fixed penalties: an 8% cut to movement speed and a 10% cut to attack speed,
 * applied on the total and scaled by amplifier plus one. Every 40 ticks of remaining duration,
 * applyEffectTick may twist the body yaw.
 */
package com.welletia.effect;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** 戒断：降低移速与攻速，偶发身体晃动。 */
public class WithdrawalEffect extends MobEffect {

    public static final Identifier SPEED_ID =
            Identifier.fromNamespaceAndPath("welletia", "withdrawal_speed");
    public static final Identifier ATTACK_ID =
            Identifier.fromNamespaceAndPath("welletia", "withdrawal_attack");

    public WithdrawalEffect() {
        super(MobEffectCategory.HARMFUL, 0x474B3B);

        // 整体恍惚：略减移速与攻速（乘法注册到本效果）
        this.addAttributeModifier(
                Attributes.MOVEMENT_SPEED, SPEED_ID, -0.08,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(
                Attributes.ATTACK_SPEED, ATTACK_ID, -0.10,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // 偶发的"一阵难受"：轻微颤抖（身体朝向微晃）
        if (entity.getRandom().nextFloat() < 0.15F) {
            // With a 15% chance, body yaw is set to the entity's yaw plus an offset in [-12, 12)
            // degrees, since (r - 0.5) × 24 spans that range.
            entity.setYBodyRot(entity.getYRot() + (entity.getRandom().nextFloat() - 0.5F) * 24.0F);
        }
        // Returning true keeps the effect applied.
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return duration % 40 == 0;  // 每两秒一次
    }
}
