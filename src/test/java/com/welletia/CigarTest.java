/*
 * Checks the cigar as a timed burn in creative mode. One use burns for 1200 ticks with nothing
 * booked. On the next tick it settles at five times the fallback variant's pack-years, grants
 * Resistance, uses up one of the two cigars and drops no butt. The next cigar does not start on
 * its own.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** Job 6: the cigar. */
class CigarTest extends ModTest {

    @Test
    void aCigarBurnsSixtySecondsThenSettlesAtStrengthFiveWithResistance() {
        steve.setGameMode(GameType.CREATIVE);
        ItemStack cigars = hold(steve, ModItems.CIGAR, 2);

        steve.useItem(InteractionHand.MAIN_HAND);
        tick(1200);
        assertEquals(0, data(steve).cigarettesSmoked());
        // Settlement lands on tick 1201, one tick after the 1200-tick burn, so the smoked count is
        // still zero right after tick(1200).
        tick(1);

        assertEquals(1, data(steve).cigarettesSmoked());
        assertEquals(TobaccoVariants.fallback().packYearsPerCigarette() * 5, data(steve).packYears(), 1e-9);
        assertTrue(steve.hasEffect(MobEffects.RESISTANCE));
        assertEquals(1, cigars.getCount());
        assertEquals(0, count(steve, ModItems.CIGARETTE_BUTT));
        assertTrue(steve.messages.contains("雪茄 —— 抽完了，账已入册"));

        tick(40);
        // Forty more ticks pass without a new use, so the second cigar is neither consumed nor
        // counted.
        assertEquals(1, cigars.getCount(), "the next cigar waits for its own 60 seconds");
        assertEquals(1, data(steve).cigarettesSmoked());
    }
}
