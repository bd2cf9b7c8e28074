/*
 * Harmful effect with two penalties set in the constructor and a periodic server tick.
 * shouldApplyEffectTickThisTick limits applyEffectTick to every cancerCoughIntervalTicks of
 * remaining duration. Each such tick may deal cough damage through SmokingLogic's source and may
 * drain one air unit from a submerged player. It also always sends damage-indicator particles at
 * chest height.
 */
package com.welletia.effect;

import com.welletia.SmokingConfig;
import com.welletia.SmokingLogic;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * 肺癌：降低最大生命值与移动速度，周期性咳血、
 * 在水下额外消耗氧气并产生伤害粒子。
 */
public class LungCancerEffect extends MobEffect {

    public static final Identifier HEALTH_ID =
            Identifier.fromNamespaceAndPath("welletia", "lung_cancer_health");
    public static final Identifier SPEED_ID  =
            Identifier.fromNamespaceAndPath("welletia", "lung_cancer_speed");

    // 咳血伤害类型，伤害来源见 SmokingLogic
    public static final ResourceKey<DamageType> COUGH_BLOOD_TYPE =
            ResourceKey.create(Registries.DAMAGE_TYPE,
                    Identifier.fromNamespaceAndPath("welletia", "cough_blood"));

    public LungCancerEffect(double maxHealthLossRatio, double speedPenalty) {
        super(MobEffectCategory.HARMFUL, 0x3A2A2A);

        // The ratios are negated so positive config values reduce the stats. With
        // ADD_MULTIPLIED_TOTAL, a ratio of 0.25 turns 20 max health into 15.
        this.addAttributeModifier(
                Attributes.MAX_HEALTH, HEALTH_ID, -maxHealthLossRatio,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(
                Attributes.MOVEMENT_SPEED, SPEED_ID, -speedPenalty,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // The chances below apply once per gated tick. With interval 1200, a cough has a 35%
        // chance once a minute.
        SmokingConfig cfg = SmokingConfig.get();

        // 偶发咳血
        if (entity.getRandom().nextFloat() < 0.35F) {
            DamageSource src = SmokingLogic.coughBloodSource(level, entity);
            // When SmokingLogic returns no source, no damage is dealt.
            if (src != null) {
                entity.hurtServer(level, src, cfg.cancerCoughDamage);
            }
        }

        // 水下额外消耗氧气
        if (entity.isUnderWater() && entity instanceof Player p) {
            // Only players lose air, one unit on about half of the gated ticks, and never below
            // zero.
            if (p.getAirSupply() > 0 && p.getRandom().nextFloat() < 0.5F) {
                p.setAirSupply(p.getAirSupply() - 1);
            }
        }

        // 伤害粒子
        level.sendParticles(
                ParticleTypes.DAMAGE_INDICATOR,
                entity.getX(), entity.getY() + entity.getEyeHeight() * 0.8, entity.getZ(),
                3, 0.2, 0.1, 0.2, 0.0);

        // Returning true keeps the effect in place.
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        int interval = SmokingConfig.get().cancerCoughIntervalTicks;
        // A non-positive interval falls back to 1200, which also keeps the modulo below from
        // dividing by zero.
        if (interval <= 0) interval = 1200;
        // Remaining duration counts down, so with interval 1200 and 3600 ticks left this fires at
        // 3600, 2400 and 1200 remaining.
        return duration % interval == 0;
    }
}
