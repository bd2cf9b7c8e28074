/*
 * Adds a /smoking command tree through Fabric's registration callback. The tree is open only to
 * sources with game-master permission and acts on the calling player. status reads the player's
 * SmokingData and the config and prints one line per value. set rewrites tar from a pack-year
 * figure, and reset writes the empty data and removes all eight mod effects. scale changes
 * timeScale in the live config and saves it. The status, set and reset branches fetch the player
 * with getPlayerOrException, and each branch returns 1 when it completes.
 */
package com.welletia;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

/**
 * /smoking 服务端命令，用于测试与查看数值。
 *
 * 子命令：
 * - /smoking status        查看自己的烟状态
 * - /smoking set <年>     把自己的烟龄设为 N 包·年（用于跳过漫长的过程测试）
 * - /smoking reset         清空自己的数据（当作从没抽过）
 * - /smoking scale <倍>     调整 timeScale（运行时修改配置并保存）
 */
public final class SmokingCommand {

    private SmokingCommand() {}

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(Commands.literal("smoking")
                    .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                    .then(Commands.literal("status").executes(ctx -> {
                        // Throws a command error when the source is not a player, which the
                        // dispatcher reports instead of running the rest.
                        ServerPlayer player = ctx.getSource().getPlayerOrException();
                        SmokingData data = SmokingLogic.getData(player);
                        SmokingConfig cfg = SmokingConfig.get();
                        // Each message is passed as a supplier with allowLogging false, so only
                        // the caller sees it and it is not echoed to other operators.
                        ctx.getSource().sendSuccess(() -> Component.literal("=== 抽烟状态 ===").withStyle(ChatFormatting.GOLD), false);
                        ctx.getSource().sendSuccess(() -> Component.literal(String.format("  累计抽烟: %d 根", data.cigarettesSmoked())), false);
                        ctx.getSource().sendSuccess(() -> Component.literal(String.format("  烟龄(包·年): %.1f", data.packYears())), false);
                        ctx.getSource().sendSuccess(() -> Component.literal(String.format("  烟瘾: %.1f (峰值 %.1f / 阈值 %.1f)",
                                data.addiction(), data.peakAddiction(), cfg.addictionThreshold)), false);
                        ctx.getSource().sendSuccess(() -> Component.literal(String.format("  一氧化碳: %.1f / %.1f",
                                data.carbonMonoxide(), cfg.coMax)), false);
                        ctx.getSource().sendSuccess(() -> Component.literal(String.format("  肺癌风险: %.1f%%",
                                data.cancerRisk())), false);
                        // Diagnosis is checked before withdrawal, so a diagnosed player shows the
                        // cancer state even while withdrawing.
                        ctx.getSource().sendSuccess(() -> Component.literal("  状态: " +
                                (data.cancerDiagnosed() ? "已确诊肺癌" : (data.isWithdrawing() ? "戒断中" : "未成瘾/正常"))), false);
                        return 1;
                    }))
                    .then(Commands.literal("set")
                            .then(Commands.argument("packYears", DoubleArgumentType.doubleArg(0.0))
                                    .executes(ctx -> {
                                        ServerPlayer player = ctx.getSource().getPlayerOrException();
                                        // The argument is declared with a minimum of 0.0, so the
                                        // parser rejects negative pack-years before this runs.
                                        double packYears = DoubleArgumentType.getDouble(ctx, "packYears");
                                        SmokingConfig cfg = SmokingConfig.get();
                                        // Pack-years are turned back into a tar value by dividing
                                        // by packYearsPerCigarette, floored at 0.0001 to avoid
                                        // dividing by zero. For example, 40 pack-years at the
                                        // default 1.0 gives tar 40, and at 0.5 gives 80.
                                        SmokingData data = SmokingLogic.getData(player)
                                                .withTar(packYears / Math.max(0.0001, cfg.packYearsPerCigarette));
                                        // Writes the rebuilt record back to the player.
                                        SmokingLogic.setData(player, data);
                                        ctx.getSource().sendSuccess(() -> Component.literal(
                                                String.format("烟龄已设为 %.1f 包·年", packYears)).withStyle(ChatFormatting.YELLOW), false);
                                        return 1;
                                    })))
                    .then(Commands.literal("reset").executes(ctx -> {
                        ServerPlayer player = ctx.getSource().getPlayerOrException();
                        // Effects are removed through the holders that ModEffects stored at
                        // registration, so this relies on ModEffects.register() having run.
                        SmokingLogic.setData(player, SmokingData.EMPTY);
                        // 也清所有效果，避免残留
                        player.removeEffect(ModEffects.NICOTINE);
                        player.removeEffect(ModEffects.CHAIN_SMOKER);
                        player.removeEffect(ModEffects.WITHDRAWAL);
                        player.removeEffect(ModEffects.CARBON_MONOXIDE);
                        player.removeEffect(ModEffects.LUNG_CANCER);
                        player.removeEffect(ModEffects.TAR_SENSATION);
                        player.removeEffect(ModEffects.SMOKE_KICK);
                        player.removeEffect(ModEffects.DRY_THROAT);
                        ctx.getSource().sendSuccess(() -> Component.literal("抽烟状态已清空（当作没抽过）")
                                .withStyle(ChatFormatting.GREEN), false);
                        return 1;
                    }))
                    .then(Commands.literal("scale")
                            .then(Commands.argument("multiplier", DoubleArgumentType.doubleArg(0.01, 100.0))
                                    .executes(ctx -> {
                                        // The parser keeps the multiplier within 0.01 to 100.0, so
                                        // a non-positive value cannot reach the config through
                                        // this path.
                                        double multiplier = DoubleArgumentType.getDouble(ctx, "multiplier");
                                        // The change applies to the live singleton at once. save()
                                        // then persists it and only logs if the write fails, so
                                        // the command still reports success.
                                        SmokingConfig.get().timeScale = multiplier;
                                        SmokingConfig.save();
                                        // The multiplier is printed twice, once as the scale and
                                        // once as years per game day; for example, 2.00 reads as
                                        // one game day being about two years of smoking age.
                                        ctx.getSource().sendSuccess(() -> Component.literal(
                                                String.format("timeScale = %.2f（1 游戏日 ≈ %.2f 年烟龄）", multiplier, multiplier))
                                                .withStyle(ChatFormatting.YELLOW), false);
                                        return 1;
                                    })))
            );
        });
    }
}
