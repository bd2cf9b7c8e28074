/*
 * Checks what death does to smoking data. Tar, the sixth field and the cigarette count stay, and
 * addiction drops from 10 to 3.0. CO, both tick fields, the boost and the body state reset. Every
 * listed smoking effect is cleared, and the respawned player carries exactly the post-death data.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

/** Job 11: death and respawn. */
class DeathTest extends ModTest {

    @Test
    void deathKeepsTarAndSomeAddictionResetsTheRestAndTheDataGoesOnWithTheRespawn() {
        SmokingLogic.setData(steve, SmokingData.EMPTY.withTar(10).withAddiction(10).withCarbonMonoxide(5)
                .withWithdrawalStartTick(0).withCigarettesSmoked(3).withActiveBoost("zhonghua", 5000)
                .withBody(SmokingData.BodyState.FRESH.withDopamine(80)));
        List<Holder<MobEffect>> smokingEffects = List.of(ModEffects.NICOTINE, ModEffects.CHAIN_SMOKER, ModEffects.WITHDRAWAL,
                ModEffects.CARBON_MONOXIDE, ModEffects.TAR_SENSATION, ModEffects.SMOKE_KICK, ModEffects.DRY_THROAT);
        for (Holder<MobEffect> effect : smokingEffects) {
            steve.addEffect(new MobEffectInstance(effect, 600, 0, false, true, true));
        }

        // 100 magic damage is far above a player's health, so this hit kills Steve.
        steve.hurtServer(server.overworld(), server.overworld().damageSources().magic(), 100);

        SmokingData after = data(steve);
        assertEquals(3.0, after.addiction(), 1e-9);
        // Expected record: tar 10, CO 0, both tick fields -1, a sixth field of 10, cancer flag
        // false, 3 cigarettes, no active variant, boost end 0, multiplier 1.0 and a fresh body.
        assertEquals(new SmokingData(10, after.addiction(), 0, -1, -1, 10, false, 3, null, 0, 1.0,
                SmokingData.BodyState.FRESH), after);
        assertTrue(smokingEffects.stream().noneMatch(steve::hasEffect));

        ServerPlayer respawned = server.respawn(steve);
        // The data after respawn must equal the data right after death.
        assertEquals(after, data(respawned));
    }
}
