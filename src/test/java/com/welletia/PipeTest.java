/*
 * Checks the pipe. One use with no lighter smokes a whole bowl: one smoked count at the fallback
 * variant's pack-years and full-bowl CO, with nicotine and no butt. Each bowl adds one wear, and
 * the pipe is removed at its maximum.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Job 7: the pipe. */
class PipeTest extends ModTest {

    @Test
    void oneUseSmokesAWholeBowl() {
        ItemStack pipe = hold(steve, ModItems.PIPE, 1);

        assertEquals(InteractionResult.SUCCESS, steve.useItem(InteractionHand.MAIN_HAND));

        assertEquals(1, data(steve).cigarettesSmoked());
        assertEquals(TobaccoVariants.fallback().packYearsPerCigarette(), data(steve).packYears(), 1e-9);
        assertEquals(SmokingConfig.get().coPerCigarette * TobaccoVariants.fallback().coMultiplier(),
                data(steve).carbonMonoxide(), 1e-9, "the CO of every puff of the bowl");
        assertTrue(steve.hasEffect(ModEffects.NICOTINE));
        assertEquals(0, count(steve, ModItems.CIGARETTE_BUTT));
        assertEquals(1, pipe.getDamageValue());
        assertTrue(steve.isAlive());

        // At 63, the next bowl brings wear to 64, the maximum, so PipeItem empties the hand.
        pipe.setDamageValue(63);
        steve.useItem(InteractionHand.MAIN_HAND);
        assertTrue(steve.getMainHandItem().isEmpty(), "worn out at 64");
    }
}
