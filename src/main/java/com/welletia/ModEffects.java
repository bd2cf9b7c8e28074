/*
 * Creates and registers eight mob effects under the welletia namespace and keeps their registry
 * holders in static fields, which other code such as the reset command passes to removeEffect. The
 * fields stay null until register() runs. Two effects take their numbers from SmokingConfig at
 * that moment, so the config must be loaded first for file values to apply.
 */
package com.welletia;

import com.welletia.effect.BrandEffects;
import com.welletia.effect.CarbonMonoxideEffect;
import com.welletia.effect.ChainSmokerEffect;
import com.welletia.effect.LungCancerEffect;
import com.welletia.effect.NicotineEffect;
import com.welletia.effect.WithdrawalEffect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;

/** 注册所有状态效果（核心 5 种 + 牌子 3 种） */
public final class ModEffects {

    public static Holder<MobEffect> NICOTINE;
    public static Holder<MobEffect> CHAIN_SMOKER;
    public static Holder<MobEffect> WITHDRAWAL;
    public static Holder<MobEffect> CARBON_MONOXIDE;
    public static Holder<MobEffect> LUNG_CANCER;
    // 牌子特质
    public static Holder<MobEffect> TAR_SENSATION;
    public static Holder<MobEffect> SMOKE_KICK;
    public static Holder<MobEffect> DRY_THROAT;

    private ModEffects() {}

    public static void register() {
        // The config is read once here, and the numbers passed to the effect constructors are
        // captured as plain doubles, so later changes to these config fields do not alter those
        // arguments.
        SmokingConfig cfg = SmokingConfig.get();
        NICOTINE = register("nicotine", new NicotineEffect());
        // The health penalty is negated before it is passed in, so a config value of 2.0 reaches
        // the effect as -2.0 per level, while the speed bonus passes unchanged.
        CHAIN_SMOKER = register("chain_smoker",
                new ChainSmokerEffect(cfg.chainSmokerSpeedPerLevel, -cfg.chainSmokerHealthPenaltyPerLevel));
        WITHDRAWAL = register("withdrawal", new WithdrawalEffect());
        CARBON_MONOXIDE = register("carbon_monoxide", new CarbonMonoxideEffect());
        LUNG_CANCER = register("lung_cancer",
                new LungCancerEffect(cfg.cancerMaxHealthLossRatio, cfg.cancerSpeedPenalty));
        // The three brand effects take no constructor arguments, so nothing from the config is
        // handed to them here.
        TAR_SENSATION = register("tar_sensation", new BrandEffects.TarSensation());
        SMOKE_KICK = register("smoke_kick", new BrandEffects.SmokeKick());
        DRY_THROAT = register("dry_throat", new BrandEffects.DryThroat());
        WelleTia.LOGGER.info("[Smoking Mod] 已注册 8 个状态效果（5 核心 + 3 牌子专属）");
    }

    /**
     * Every effect goes under the "welletia" namespace. The returned holder is the reference
     * that removeEffect and similar calls expect.
     */
    private static Holder<MobEffect> register(String path, MobEffect effect) {
        Identifier id = Identifier.fromNamespaceAndPath("welletia", path);
        ResourceKey<MobEffect> key = ResourceKey.create(Registries.MOB_EFFECT, id);
        // registerForHolder returns the holder in the same call, which is what the static fields
        // keep.
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, key, effect);
    }
}
