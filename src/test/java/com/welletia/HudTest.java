/*
 * Checks the client HUD through its recorded draw list on a 320×240 screen. A smoker in withdrawal
 * gets every text line and bar at fixed positions. A player with no smoking history gets nothing
 * until a lung cancer diagnosis adds its line.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/** Job 15: the HUD. */
class HudTest extends ModTest {

    @Test
    void theHudDrawsEveryLineForASmokerInWithdrawal() {
        Minecraft.getInstance().join(steve);
        SmokingLogic.setData(steve, SmokingData.EMPTY.withTar(100).withAddiction(7.5).withWithdrawalStartTick(0)
                .withCarbonMonoxide(8).withCigarettesSmoked(5)
                .withBody(SmokingData.BodyState.FRESH.withPendingTar(0.5).withDopamine(60).withLungCapacity(25)));

        // Rows are 10 pixels apart starting at y 158. Each bar is a dark 70-pixel background with
        // a coloured fill over it, and one bar also carries a white marker.
        assertEquals(List.of(
                "text 4,158 #FFBBBBBB 烟龄 100.0 包·年 (+0.5)",
                "text 4,168 #FF9BE86F 成瘾 7.5 / 20   烟鬼 III",
                "fill 4,178-74,181 #66000000", "fill 4,178-22,181 #FFC9A01E",
                "fill 4,188-74,191 #66000000", "fill 4,188-46,191 #FF9FC4D4", "fill 39,187-40,192 #88FFFFFF",
                "fill 4,198-74,201 #66000000", "fill 4,198-22,201 #FFFF5555",
                "text 4,208 #FF9BE86F 戒断中 · CO 8"), Minecraft.getInstance().renderHud(320, 240).drawn);
    }

    @Test
    void nothingForAPlayerWhoNeverSmokedUntilTheDiagnosis() {
        Minecraft.getInstance().join(steve);
        assertTrue(Minecraft.getInstance().renderHud(320, 240).drawn.isEmpty());

        // Attached EMPTY data still draws nothing.
        SmokingLogic.setData(steve, SmokingData.EMPTY);
        assertTrue(Minecraft.getInstance().renderHud(320, 240).drawn.isEmpty());

        // 450 is above the 400 at which SettlementTest sees the diagnosis. One 20-tick settlement
        // then puts the cancer line in the row at y 208.
        server.performCommand(steve.createCommandSourceStack(), "/smoking set 450");
        tick(20);
        assertTrue(Minecraft.getInstance().renderHud(320, 240).drawn.contains("text 4,208 #FFFF5555 肺癌（不可逆）"));
    }
}
