/*
 * Three harmful status effects that differ only in colour. None registers attribute modifiers or
 * overrides tick behaviour, so they carry no logic of their own.
 */
package com.welletia.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** 三款特殊 Debuff：无自定义逻辑的空效果。 */
public final class BrandEffects {
    private BrandEffects() {}

    public static class TarSensation extends MobEffect {
        public TarSensation() { super(MobEffectCategory.HARMFUL, 0x3A3A3A); }
    }

    public static class SmokeKick extends MobEffect {
        public SmokeKick() { super(MobEffectCategory.HARMFUL, 0xC9A01E); }
    }

    public static class DryThroat extends MobEffect {
        public DryThroat() { super(MobEffectCategory.HARMFUL, 0xB3B2A6); }
    }
}
