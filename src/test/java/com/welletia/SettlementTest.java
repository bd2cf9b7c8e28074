/*
 * Drives the periodic settlement by ticking the server over prepared SmokingData. Withdrawal
 * starts after a stretch without smoking and ends below an addiction threshold, and pack-years
 * bring a warning, a diagnosis and a terminal stage. Decay, windows, quit milestones, the chain
 * smoker tier, CO health loss, breathlessness, second-hand smoke and boost expiry are each
 * covered.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** Job 9: the settlement every 20 ticks of game time. */
class SettlementTest extends ModTest {
    /**
     * One game day in ticks, used for the quit milestones.
     */
    private static final long DAY = 24_000L;

    @Test
    void anAddictedPlayerWhoStopsGoesIntoWithdrawalAndThePackYearsBringTheDiagnosis() {
        SmokingLogic.setData(steve, SmokingData.EMPTY.withAddiction(5).withLastSmokeTick(0).withCarbonMonoxide(2));
        // Last smoke at tick 0: after 5999 ticks there is no withdrawal yet, and the settlement at
        // tick 6000 starts it.
        tick(5999);
        assertFalse(data(steve).isWithdrawing());
        tick(1);

        assertTrue(data(steve).isWithdrawing());
        assertTrue(steve.hasEffect(ModEffects.WITHDRAWAL) && steve.hasEffect(MobEffects.WEAKNESS)
                && steve.hasEffect(MobEffects.MINING_FATIGUE));
        assertTrue(data(steve).carbonMonoxide() > 8.0);
        assertTrue(steve.messages.contains("戒断反应来了：烦躁、乏力、心里空落落的"));

        SmokingLogic.setData(steve, data(steve).withTar(399.99));
        // Tar 399.99 is just under the line and one settlement doesn't diagnose. 400 does, so the
        // check is inclusive.
        tick(20);
        assertFalse(data(steve).cancerDiagnosed());
        SmokingLogic.setData(steve, data(steve).withTar(400));
        tick(20);
        assertTrue(data(steve).cancerDiagnosed());
        assertTrue(steve.hasEffect(ModEffects.LUNG_CANCER));
        assertTrue(steve.getAdvancements().isDone(id("cancer_diagnosed")));
        assertTrue(steve.messages.contains("确诊肺癌。这笔账再也还不上了"));
    }

    @Test
    void withdrawalEndsOnceAddictionFallsUnderTheThreshold() {
        SmokingLogic.setData(steve, SmokingData.EMPTY.withAddiction(3.0007).withLastSmokeTick(0).withWithdrawalStartTick(0));
        steve.addEffect(new MobEffectInstance(ModEffects.WITHDRAWAL, 10_000, 0, false, true, true));
        tick(20);
        // One settlement decays 3.0007 to 3.000075, still at or above 3, so withdrawal holds. The
        // next takes it under 3, ending withdrawal and its effect.
        assertTrue(data(steve).isWithdrawing(), "3.000075 is still addicted");
        tick(20);

        assertFalse(data(steve).isWithdrawing());
        assertFalse(steve.hasEffect(ModEffects.WITHDRAWAL));
    }

    @Test
    void addictionAndCarbonMonoxideDecayDopamineDriftsAndTheWindowCloses() {
        SmokingLogic.setData(steve, SmokingData.EMPTY.withAddiction(2).withCarbonMonoxide(2).withLastSmokeTick(0)
                .withBody(SmokingData.BodyState.FRESH.withDopamine(80).withTolerance(0.5).withRecentSmokes(2, 0)));
        // 12,000 ticks after a window start of 0, the two recent smokes still count. The
        // settlement at 12,020 zeroes them and sets windowStart to -1.
        tick(12_000);
        assertEquals(2, data(steve).body().recentSmokes());
        tick(20);

        SmokingData data = data(steve);
        assertEquals(0, data.body().recentSmokes());
        assertEquals(-1L, data.body().windowStart());
        assertTrue(data.addiction() < 2 && data.carbonMonoxide() < 2);
        assertTrue(data.body().dopamine() < 80 && data.body().tolerance() < 0.5);
    }

    @Test
    void quitMilestonesAtFourteenAndSixtyDays() {
        tick(6000);
        SmokingLogic.setData(steve, SmokingData.EMPTY.withAddiction(1).withLastSmokeTick(0)
                .withBody(SmokingData.BodyState.FRESH.withLungCapacity(50).withQuitTicks(14 * DAY - 20)));
        tick(20);
        assertEquals(65.0, data(steve).body().lungCapacity());
        assertTrue(steve.getAdvancements().isDone(id("quit_14_days")));
        assertTrue(steve.messages.contains("戒烟 14 天：肺在慢慢恢复"));

        // Again 20 short, this time of 60 days. That milestone zeroes addiction 5 and lifts the
        // lungs from 65 to 95 before withdrawal could start.
        SmokingLogic.setData(steve, data(steve).withAddiction(5).withBody(data(steve).body().withQuitTicks(60 * DAY - 20)));
        tick(20);
        assertEquals(0.0, data(steve).addiction());
        assertEquals(95.0, data(steve).body().lungCapacity());
        assertFalse(data(steve).isWithdrawing(), "the milestone comes before the withdrawal check");
    }

    @Test
    void theChainSmokerTierFollowsAddiction() {
        // Pairs of addiction and expected level. Levels begin at 1, 3, 7, 12 and 18, and each
        // lower bound is inclusive.
        double[][] cutOffs = {{0.99, 0}, {1, 1}, {2.99, 1}, {3, 2}, {6.99, 2}, {7, 3}, {11.99, 3}, {12, 4}, {17.99, 4}, {18, 5}};
        for (double[] c : cutOffs) {
            assertEquals((int) c[1], SmokingLogic.chainSmokerLevel(SmokingData.EMPTY.withAddiction(c[0]), SmokingConfig.get()), "addiction " + c[0]);
        }
        SmokingLogic.setData(steve, SmokingData.EMPTY.withAddiction(12.5));
        tick(20);
        // The amplifier is the level minus one: 12.5 is level 4, amplifier 3.
        assertEquals(3, steve.getEffect(ModEffects.CHAIN_SMOKER).getAmplifier());

        SmokingLogic.setData(steve, SmokingData.EMPTY.withAddiction(7.5));
        // Three settlements at 7.5 (level 3) leave amplifier 2 and max health 14. The tier message
        // appears once, not at each of the three settlements.
        tick(60);
        assertEquals(2, steve.getEffect(ModEffects.CHAIN_SMOKER).getAmplifier());
        assertEquals(14.0f, steve.getMaxHealth(), 1e-4);
        assertEquals(1, steve.messages.stream().filter(m -> m.startsWith("烟鬼 III 级")).count());
        assertTrue(steve.messages.contains("烟鬼 III 级（成瘾 7.5）"));

        SmokingLogic.setData(steve, SmokingData.EMPTY.withAddiction(0.5));
        tick(20);
        // Below 1 the level is 0 and the effect is removed.
        assertFalse(steve.hasEffect(ModEffects.CHAIN_SMOKER));
    }

    @Test
    void carbonMonoxideLowersMaxHealthDownToTheFloor() {
        SmokingConfig.get().coReducesMaxHealth = true;
        // At 2 health per CO point, CO 3 takes 6, so max health goes from 20 to 14.
        SmokingConfig.get().coHealthPenaltyPerPoint = 2.0;
        SmokingLogic.setData(steve, SmokingData.EMPTY.withCarbonMonoxide(3));
        tick(20);
        assertEquals(14.0, steve.getMaxHealth(), 0.01);
        assertTrue(steve.hasEffect(ModEffects.CARBON_MONOXIDE));

        // CO 12 would take 24, but max health stops at a floor of 4 and current health is brought
        // down to it.
        SmokingLogic.setData(steve, SmokingData.EMPTY.withCarbonMonoxide(12));
        tick(20);
        assertEquals(4.0f, steve.getMaxHealth());
        assertEquals(4.0f, steve.getHealth());
    }

    @Test
    void sprintingOnDamagedLungsRunsOutOfBreath() {
        // Lung capacity 30 while sprinting: within 200 ticks the player loses 1 health, stops
        // sprinting and gets the breathless message.
        SmokingLogic.setData(steve, SmokingData.EMPTY.withBody(SmokingData.BodyState.FRESH.withLungCapacity(30)));
        steve.setSprinting(true);
        tick(200);

        assertEquals(19.0f, steve.getHealth());
        assertFalse(steve.isSprinting());
        assertTrue(steve.messages.contains("喘不上气，跑不动了"));
    }

    @Test
    void secondHandSmokeReachesNearbyMobsAlsoInAWorldOpenedLater() {
        // A second server is created and ticked seven times first, and the mob on the test's own
        // server must still be reached.
        MinecraftServer earlier = new MinecraftServer();
        for (int i = 0; i < 7; i++) earlier.tickServer();
        SmokingConfig.get().smokeAffectsMobs = true;
        LivingEntity mob = new LivingEntity(server.overworld());
        // Two blocks from a player who smoked at tick 0, with smokeAffectsMobs on.
        mob.setPos(2, 0, 0);
        server.overworld().addFreshEntity(mob);
        SmokingLogic.setData(steve, SmokingData.EMPTY.withLastSmokeTick(0));

        tick(40);

        assertTrue(mob.hasEffect(ModEffects.CARBON_MONOXIDE));
    }

    @Test
    void theCancerWarningAndTheTerminalStage() {
        SmokingLogic.setData(steve, SmokingData.EMPTY.withTar(200));
        // Tar 200 brings the 50% warning within 2400 ticks.
        tick(2400);
        assertTrue(steve.messages.contains("肺癌风险已到 50%"));

        // At tar 600 the terminal stage adds weakness, extra hunger and its message.
        SmokingLogic.setData(steve, SmokingData.EMPTY.withTar(600));
        tick(2400);
        assertTrue(steve.hasEffect(MobEffects.WEAKNESS));
        assertTrue(steve.getFoodExhaustion() > 0, "extra hunger");
        assertTrue(steve.messages.contains("肺癌晚期：身体一天比一天虚弱"));
    }

    @Test
    void anExpiredBoostIsCleared() {
        // The boost expires between the settlements at ticks 20 and 40. At 20 the speed modifier
        // is present; at 40 it is gone and the variant id is null.
        SmokingLogic.setData(steve, SmokingData.EMPTY.withActiveBoost("zhonghua", 30));
        tick(20);
        assertEquals(1, steve.getAttribute(Attributes.MOVEMENT_SPEED).getModifiers().size());
        tick(20);

        assertTrue(steve.getAttribute(Attributes.MOVEMENT_SPEED).getModifiers().isEmpty());
        assertNull(data(steve).activeVariantId());
    }
}
