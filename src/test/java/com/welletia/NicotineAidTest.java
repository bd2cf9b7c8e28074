/*
 * Checks nicotine replacement. Gum during withdrawal raises dopamine, sets quit progress back and
 * removes withdrawal, weakness and mining fatigue. It uses one piece and reports 50% relief. The
 * patch tooltip lists its relief, duration and the quit setback.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Job 8: nicotine gum and patch. */
class NicotineAidTest extends ModTest {

    @Test
    void gumRelievesWithdrawalAndSetsQuitProgressBack() {
        SmokingLogic.setData(steve, SmokingData.EMPTY.withWithdrawalStartTick(0)
                .withBody(SmokingData.BodyState.FRESH.withDopamine(20).withQuitTicks(5000)));
        steve.addEffect(new MobEffectInstance(ModEffects.WITHDRAWAL, 1000, 0, false, true, true));
        steve.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 1000, 0, false, true, true));
        steve.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 1000, 1, false, true, true));
        ItemStack gum = hold(steve, ModItems.NICOTINE_GUM, 2);

        steve.useItem(InteractionHand.MAIN_HAND);

        // Dopamine rises from 20 to 32.5, a gain of 12.5.
        assertEquals(32.5, data(steve).body().dopamine());
        // Quit ticks go from 5000 back by 900 to 4100.
        assertEquals(5000 - 900, data(steve).body().quitTicks());
        assertFalse(steve.hasEffect(ModEffects.WITHDRAWAL));
        assertFalse(steve.hasEffect(MobEffects.WEAKNESS));
        assertFalse(steve.hasEffect(MobEffects.MINING_FATIGUE));
        assertEquals(1, gum.getCount());
        assertEquals("尼古丁替代：缓解 50%", steve.messages.get(0));
    }

    @Test
    void thePatchTooltip() {
        assertEquals(List.of("尼古丁贴片", "缓解烟瘾 90%", "药效约 10 分钟", "会让戒烟进度倒退一些"),
                tooltip(new ItemStack(ModItems.NICOTINE_PATCH)));
    }
}
