/*
 * Drives the /smoking command through the test server. set writes pack-years, status prints a
 * summary, reset clears the data and smoking effects, and scale changes and saves the time scale.
 * Non-operators get no such command, and the console may run scale but not the player commands.
 * Out-of-range numbers are refused by argument parsing.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

/** Job 12: /smoking. */
class CommandTest extends ModTest {

    /**
     * Runs the command as the player and returns its result: 1 when it ran, 0 when refused in
     * these tests.
     */
    private int run(ServerPlayer player, String command) {
        return server.performCommand(player.createCommandSourceStack(), command);
    }

    @Test
    void statusSetResetAndScale() throws Exception {
        assertEquals(1, run(steve, "/smoking set 30"));
        assertEquals(30.0, data(steve).packYears(), 1e-9);

        run(steve, "/smoking status");
        // The 7.5% risk is 30 / 400, the same ratio as the 50% warning at 200 and the diagnosis at
        // 400 in SettlementTest.
        assertTrue(steve.messages.containsAll(List.of("烟龄已设为 30.0 包·年", "=== 抽烟状态 ===", "  累计抽烟: 0 根",
                "  烟龄(包·年): 30.0", "  肺癌风险: 7.5%", "  状态: 未成瘾/正常")), steve.messages.toString());

        // Duration -1 makes lung cancer infinite, so this shows reset removes even a permanent
        // effect along with dry throat.
        steve.addEffect(new MobEffectInstance(ModEffects.LUNG_CANCER, -1, 0, false, true, true));
        steve.addEffect(new MobEffectInstance(ModEffects.DRY_THROAT, 100, 0, false, true, true));
        run(steve, "/smoking reset");
        assertEquals(SmokingData.EMPTY, data(steve));
        assertFalse(steve.hasEffect(ModEffects.LUNG_CANCER) || steve.hasEffect(ModEffects.DRY_THROAT));

        run(steve, "/smoking scale 2.5");
        assertEquals(2.5, SmokingConfig.get().timeScale);
        // The new scale must be written to config/smoking.json, not only held in memory.
        assertTrue(Files.readString(CONFIG).contains("\"timeScale\": 2.5"));
    }

    @Test
    void refusedForNonOperatorsTheConsoleAndNumbersOutOfRange() {
        // Alex joins without operator rights, so the parser doesn't know the command at all.
        ServerPlayer alex = server.addPlayer("Alex", false);
        assertEquals(0, run(alex, "/smoking status"));
        assertTrue(alex.messages.get(0).startsWith("Unknown or incomplete command"));

        List<Component> console = new ArrayList<>();
        // A console source with all permissions but no player entity: status needs a player, scale
        // does not.
        CommandSourceStack source = new CommandSourceStack(PermissionSet.ALL_PERMISSIONS, null, console::add);
        assertEquals(0, server.performCommand(source, "smoking status"));
        assertTrue(console.get(0).getString().contains("A player is required"));
        // This sets timeScale to 2.0, which the assertion below relies on.
        assertEquals(1, server.performCommand(source, "smoking scale 2"), "scale needs no player");

        assertEquals(0, run(steve, "/smoking scale 0"));
        assertEquals(0, run(steve, "/smoking set -1"));
        // Still 2.0 from the console run, so the refused scale 0 changed nothing, and the refused
        // set -1 left tar at zero.
        assertEquals(2.0, SmokingConfig.get().timeScale);
        assertEquals(0.0, data(steve).tar());
        // The first message comes from the scale 0 attempt, so 0.01 is the parser's minimum for
        // scale.
        assertTrue(steve.messages.get(0).startsWith("Double must not be less than 0.01"));
    }
}
