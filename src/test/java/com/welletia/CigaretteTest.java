/*
 * Takes lit cigarettes from use to settlement. A burned-down cigarette books the variant's
 * pack-years, drops a butt, applies the brand boost and effects, grants advancements and sends
 * messages. An unlit one refuses use without a lighter, and puffs stop at one health. The boost
 * shrinks inside a chain-smoking window, and the tooltip shows strength, flavour and boosts.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** Job 5: smoking a cigarette. */
class CigaretteTest extends ModTest {
    /**
     * Looked up by id so its pack-years per cigarette are the exact amount one burned-down
     * zhonghua must add.
     */
    private final TobaccoVariants.Variant zhonghua = TobaccoVariants.byId("zhonghua");

    @Test
    void aLitCigaretteHeldUntilItBurnsDownIsSettled() {
        steve.setGameMode(GameType.CREATIVE);
        hold(steve, ModItems.litOf("zhonghua"), 1);

        smokeDown(steve);
        tick(20);

        SmokingData data = data(steve);
        assertEquals(1, data.cigarettesSmoked());
        assertEquals(zhonghua.packYearsPerCigarette(), data.packYears(), 1e-9);
        assertEquals(1, count(steve, ModItems.CIGARETTE_BUTT));
        assertTrue(steve.getAttribute(Attributes.MOVEMENT_SPEED).getModifiers().stream()
                .anyMatch(m -> m.id().equals(id("brand_boost_speed"))));
        assertTrue(steve.hasEffect(ModEffects.NICOTINE));
        assertTrue(steve.hasEffect(ModEffects.TAR_SENSATION), "中华's side effect");
        assertTrue(steve.getAdvancements().isDone(id("first_smoke")));
        assertTrue(steve.messages.contains("中华 —— 抽完了，账已入册"));
        assertTrue(steve.messages.contains("烟龄 0.9 包·年"));
    }

    @Test
    void anUnlitCigaretteNeedsALighter() {
        hold(steve, ModItems.cigaretteOf("zhonghua"), 1);

        // Without a lighter the use passes, so no use starts and the lighter prompt is the first
        // message.
        assertEquals(InteractionResult.PASS, steve.useItem(InteractionHand.MAIN_HAND));

        assertFalse(steve.isUsingItem());
        assertEquals("得先用打火机点着", steve.messages.get(0));
    }

    @Test
    void puffsStopAtOneHealthLettingGoBooksThePendingTarAndTheLastSmokeHurts() {
        hold(steve, ModItems.litOf("zhonghua"), 1);
        steve.useItem(InteractionHand.MAIN_HAND);
        // Not in creative mode here, so 600 ticks of puffing wears health down to exactly 1.0 and
        // holds it there. Tar builds up only as pending tar in the body state.
        tick(600);
        assertEquals(1.0f, steve.getHealth());
        double pending = data(steve).body().pendingTar();
        assertTrue(pending > 0);

        // Letting go early moves the whole pending amount into tar and zeroes pending tar.
        steve.releaseUsingItem();
        assertEquals(pending, data(steve).tar(), 1e-9);
        assertEquals(0.0, data(steve).body().pendingTar());

        // Held again to the end, the smoke damage of the burned-down cigarette takes the last point.
        smokeDown(steve);
        assertFalse(steve.isAlive());
        // The cigarette still counts as smoked even though finishing it killed the player.
        assertEquals(1, data(steve).cigarettesSmoked());
    }

    @Test
    void theBoostDiminishesWithinTheChainSmokingWindowAndIsWholeAgainAfterIt() {
        steve.setGameMode(GameType.CREATIVE);
        // Each cigarette inside the window multiplies the boost by 0.7: 1.0 for the first, 0.7 for
        // the second, 0.7 × 0.7 = 0.49 for the third.
        for (double multiplier : new double[] {1.0, 0.7, 0.49}) {
            hold(steve, ModItems.litOf("zhonghua"), 1);
            smokeDown(steve);
            assertEquals(multiplier, data(steve).boostMultiplier(), 1e-9);
        }
        // 12,020 ticks later the window has passed, so the next cigarette's multiplier is back to
        // 1.0.
        tick(12_020);

        hold(steve, ModItems.litOf("zhonghua"), 1);
        smokeDown(steve);
        assertEquals(1.0, data(steve).boostMultiplier(), 1e-9);
    }

    @Test
    void theHundredthCigaretteAwardsHundredCigarettes() {
        steve.setGameMode(GameType.CREATIVE);
        // Starting from 99 smoked, one more reaches the hundredth. first_smoke stays undone
        // because the count was not zero before this puff.
        SmokingLogic.setData(steve, SmokingData.EMPTY.withCigarettesSmoked(99));
        hold(steve, ModItems.litOf("yuxi"), 1);

        smokeDown(steve);

        assertTrue(steve.getAdvancements().isDone(id("hundred_cigarettes")));
        assertFalse(steve.getAdvancements().isDone(id("first_smoke")), "only a fresh player's first puff");
    }

    @Test
    void tooltipShowsStrengthFlavourAndBoosts() {
        var lines = tooltip(new ItemStack(ModItems.cigaretteOf("furongwang")));

        assertEquals("烤烟型", lines.get(0));
        // The strength bar has ten cells, nine of them filled for this variant.
        assertEquals("劲道 █████████░", lines.get(1));
        assertEquals(TobaccoVariants.byId("furongwang").flavorNote(), lines.get(2));
        // Checked with contains because these lines have no fixed index.
        assertTrue(lines.contains("要用打火机点着才能抽"));
        assertTrue(lines.contains("牌子增益：移速 +20% · 挖掘 +35% · 攻速 +17% · 伤害 +13%"), lines.toString());
    }
}
