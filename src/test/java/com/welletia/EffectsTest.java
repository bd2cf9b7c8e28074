/*
 * Checks what lung cancer, withdrawal and the addiction-driven chain smoker tier do to a player's
 * max health, health, speed and attack speed.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** Job 10: what the effects do to a player. */
class EffectsTest extends ModTest {

    @Test
    void lungCancerCoughsBloodAndTakesMaxHealthAndSpeed() {
        // The cough interval is cut to 20 ticks so a cough comes soon. The loop stops at the first
        // health drop or after 2000 ticks.
        SmokingConfig.get().cancerCoughIntervalTicks = 20;
        steve.addEffect(new MobEffectInstance(ModEffects.LUNG_CANCER, -1, 0, false, true, true));
        // Max health 12 and speed 0.09, down from the player's usual 20 and 0.1.
        assertEquals(12.0f, steve.getMaxHealth(), 1e-4);
        assertEquals(0.09, steve.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);

        for (int i = 0; i < 2000 && steve.getHealth() >= 12.0f - 1e-4; i++) tick(1);

        // One cough costs 2 health, from 12 to 10.
        assertEquals(10.0f, steve.getHealth(), 1e-4);
    }

    @Test
    void withdrawalSlowsAndTheChainSmokerTierScalesPerLevel() {
        steve.addEffect(new MobEffectInstance(ModEffects.WITHDRAWAL, 100, 0, false, true, true));
        // Speed 0.092 is 0.1 lowered by 8%, and attack speed 3.6 is the usual 4.0 lowered by 10%.
        assertEquals(0.092, steve.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
        assertEquals(3.6, steve.getAttribute(Attributes.ATTACK_SPEED).getValue(), 1e-9);
        steve.removeEffect(ModEffects.WITHDRAWAL);

        // After one settlement, addiction 12.5 (level 4 in SettlementTest) leaves max health at 12
        // and speed at 0.108, 8% above 0.1.
        SmokingLogic.setData(steve, SmokingData.EMPTY.withAddiction(12.5));
        tick(20);

        assertEquals(12.0f, steve.getMaxHealth(), 1e-4);
        assertEquals(0.108, steve.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
    }
}
