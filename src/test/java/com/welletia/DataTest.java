/*
 * Checks the SMOKING_DATA attachment. Its persistence codec round-trips a populated SmokingData
 * and decodes an older save with missing fields to defaults. Its sync carries each player's data
 * to that player's own client and no other.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Job 14: SMOKING_DATA saved through CODEC and synced through STREAM_CODEC. */
class DataTest extends ModTest {
    /**
     * Nonzero numbers, a set cancer flag, a variant id and a boost below 1.0, so losing any of
     * them in a round trip breaks the equality check.
     */
    private static final SmokingData SMOKER = new SmokingData(12.5, 4.2, 3.3, 1000, 2000, 6.0, true, 17, "yuxi", 5000, 0.7,
            new SmokingData.BodyState(0.4, 61, 0.3, 80, 40, 2, 900, 120));

    @Test
    void theCodecKeepsEveryFieldAndAnOlderSaveLoadsWithTheDefaults() {
        Codec<SmokingData> saved = ModAttachments.SMOKING_DATA.persistenceCodec();
        assertEquals(SMOKER, saved.decode(saved.encode(SMOKER)));

        // A save holding only tar, cigarettes_smoked and body.dopamine. The remaining fields must
        // decode to defaults: -1 for the last smoke tick, a null variant and a boost of 1.0.
        SmokingData old = saved.decode(Map.of("tar", 3.0, "cigarettes_smoked", 4,
                "body", Map.of("dopamine", 70.0)));

        assertEquals(3.0, old.tar());
        assertEquals(4, old.cigarettesSmoked());
        assertEquals(-1L, old.lastSmokeTick());
        assertNull(old.activeVariantId());
        assertEquals(1.0, old.boostMultiplier());
        assertEquals(SmokingData.BodyState.FRESH.withDopamine(70), old.body());
    }

    @Test
    void theDataReachesItsOwnPlayersClientOnly() {
        Minecraft client = Minecraft.getInstance();
        client.join(steve);

        SmokingLogic.setData(steve, SMOKER);
        // With Steve joined on the client, setData on the server reaches the client copy at once,
        // without any ticks.
        SmokingData synced = client.player.getAttached(ModAttachments.SMOKING_DATA);
        assertEquals(SMOKER, synced);

        ServerPlayer alex = server.addPlayer("Alex", false);
        SmokingLogic.setData(alex, SmokingData.EMPTY.withTar(99));
        // Alex's change must not reach Steve's client copy.
        assertEquals(SMOKER, client.player.getAttached(ModAttachments.SMOKING_DATA));

        // Going back to EMPTY is synced as well.
        SmokingLogic.setData(steve, SmokingData.EMPTY);
        assertEquals(SmokingData.EMPTY, client.player.getAttached(ModAttachments.SMOKING_DATA));
    }
}
