/*
 * Harmful effect with a colour only: no attribute modifiers and no tick logic.
 */
package com.welletia.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * 一氧化碳中毒：不带数值惩罚，只作状态显示。
 */
public class CarbonMonoxideEffect extends MobEffect {

    public CarbonMonoxideEffect() {
        super(MobEffectCategory.HARMFUL, 0x5A5A63);
    }
}
