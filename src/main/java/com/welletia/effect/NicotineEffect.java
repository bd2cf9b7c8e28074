/*
 * Beneficial effect with only a colour; it adds no modifiers or tick logic.
 */
package com.welletia.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** 尼古丁：有益的状态效果。 */
public class NicotineEffect extends MobEffect {

    public NicotineEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xE8D9B0);
    }
}
