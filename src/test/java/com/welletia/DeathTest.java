package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

/** Job 11: death and respawn. */
class DeathTest extends ModTest {

    @Test
    void deathKeepsTarAndSomeAddictionResetsTheRestAndTheDataGoesOnWithTheRespawn() {
        SmokingLogic.setData(steve, SmokingData.EMPTY.withTar(10).withAddiction(10).withCarbonMonoxide(5)
                .withWithdrawalStartTick(0).withCigarettesSmoked(3).withActiveBoost("zhonghua", 5000)
                .withBody(SmokingData.BodyState.FRESH.withDopamine(80)));
        steve.addEffect(new MobEffectInstance(ModEffects.NICOTINE, 600, 0, false, true, true));
        steve.addEffect(new MobEffectInstance(ModEffects.WITHDRAWAL, 600, 0, false, true, true));

        steve.hurtServer(server.overworld(), server.overworld().damageSources().magic(), 100);

        SmokingData after = data(steve);
        assertEquals(3.0, after.addiction(), 1e-9);
        assertEquals(new SmokingData(10, after.addiction(), 0, -1, -1, 10, false, 3, null, 0, 1.0,
                SmokingData.BodyState.FRESH), after);
        assertFalse(steve.hasEffect(ModEffects.NICOTINE) || steve.hasEffect(ModEffects.WITHDRAWAL));

        ServerPlayer respawned = server.respawn(steve);
        assertEquals(after, data(respawned));

        SmokingConfig.get().tarKeptOnDeath = 0.5;
        SmokingConfig.get().addictionKeptOnDeath = 0.0;
        assertEquals(5.0, after.afterDeath().tar());
        assertEquals(0.0, after.afterDeath().addiction());
    }
}
