/*
 * Runs a smoking simulation on the server, with all state kept per player in a SmokingData
 * attachment read by getData and written by setData. onServerTick settles every player in every
 * level every 20 ticks. It passes the data through a chain of update steps: decay, dopamine,
 * smoking window, quit progress, withdrawal and cancer check. The result is stored once, and then
 * effects, attribute modifiers, hunger and damage are applied from it. Item code enters through
 * onPuff, onPipeBowl, onSmokeFinished, flushPendingDebt and applyNicotineAid, which read, rebuild
 * and store the same attachment. Each with* result is reassigned before it is stored, so a step
 * must work on the latest getData or it overwrites a newer write.
 */
package com.welletia;

import com.welletia.effect.LungCancerEffect;
import com.welletia.item.CigaretteItem;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * 烟瘾系统的核心逻辑。
 *
 * 随时间演进的内部状态（成瘾、一氧化碳、多巴胺、戒断进度、肺容量）独立于抽烟动作
 * 周期性变化；另含社交、替代疗法、肺癌终局等系统。
 */
public final class SmokingLogic {
    /** 一个 Minecraft 游戏日的游戏刻数（原版固定值）。 */
    public static final double TICKS_PER_DAY = 24_000.0;

    /**
     * Settlement period in ticks. It is also the step by which sprintTicks and quitTicks advance
     * per call, and the basis of elapsedDays: 20 / 24000 is 1/1200 of a day at timeScale 1.
     */
    private static final int TICK_INTERVAL = 20;
    private static final int EFFECT_REFRESH_INTERVAL = 100;

    /**
     * Fixed ids for the transient modifiers this class owns. Reusing one id lets
     * addOrUpdateTransientModifier replace last settlement's value, and lets removeModifier clear
     * only this class's entry.
     */
    private static final Identifier HEALTH_PENALTY_ID =
            Identifier.fromNamespaceAndPath("welletia", "smoking_health_penalty");
    /**
     * Each boosted attribute has its own id, so applyActiveBoosts adds and removes the four
     * independently.
     */
    private static final Identifier BOOST_SPEED_ID =
            Identifier.fromNamespaceAndPath("welletia", "brand_boost_speed");
    private static final Identifier BOOST_ATTACK_ID =
            Identifier.fromNamespaceAndPath("welletia", "brand_boost_attack");
    private static final Identifier BOOST_HASTE_ID =
            Identifier.fromNamespaceAndPath("welletia", "brand_boost_haste");
    private static final Identifier BOOST_DAMAGE_ID =
            Identifier.fromNamespaceAndPath("welletia", "brand_boost_damage");

    private SmokingLogic() {}

    // ==================== 周期结算 ====================

    /** 每 20 tick 结算一次所有在线玩家。 */
    public static void onServerTick(MinecraftServer server) {
        // Settling on game-time multiples of 20 puts every player in every dimension on the same
        // server tick, once per 20 ticks, so the checks below on multiples of 40, 600 and 2400
        // ticks of game time land on a settlement.
        if (server.overworld().getGameTime() % TICK_INTERVAL != 0) return;
        // The gate above reads the overworld clock, but tickPlayer takes game time from each
        // player's own level.
        for (ServerLevel level : server.getAllLevels()) {
            for (ServerPlayer player : level.players()) {
                try {
                    tickPlayer(level, player);
                } catch (RuntimeException e) {
                    // 一个玩家出错不能让整个结算循环停摆
                    WelleTia.LOGGER.error("[Smoking Mod] 处理玩家 {} 时出错", player.getName().getString(), e);
                }
            }
        }
    }

    private static void tickPlayer(ServerLevel level, ServerPlayer player) {
        // A dead player is skipped completely, so no decay, effect or stored change happens
        // through this path until they are alive again.
        if (!player.isAlive()) return;
        // 创造/旁观不承担肺功能与二手烟的后果。
        boolean invulnerable = player.isCreative() || player.isSpectator();
        SmokingConfig cfg = SmokingConfig.get();
        SmokingData data = getData(player);
        long now = level.getGameTime();
        // Game days covered by one settlement, scaled by timeScale. At timeScale 1 this is 20 /
        // 24000 ≈ 0.000833 days, so a rate of 6 per day removes 0.005 per settlement; at timeScale
        // 10 it removes 0.05.
        double elapsedDays = (TICK_INTERVAL / TICKS_PER_DAY) * cfg.timeScale;

        // 自然代谢（持续时间维度）
        data = decayAddiction(data, cfg, elapsedDays);
        // The CO rate is chosen from lastSmokeTick as it stands before any step below changes the
        // data.
        data = decayCarbonMonoxide(data, cfg, elapsedDays, now);

        // 身体状态演进（多巴胺、耐受、抽烟窗口、戒断进度）
        data = updateDopamine(data, cfg, elapsedDays, now);
        data = updateDiminishingWindow(data, cfg, now);
        // This runs before updateWithdrawal. When the 60-day milestone zeroes addiction in this
        // settlement and addictionThreshold is above zero, an ongoing withdrawal therefore ends in
        // the same pass.
        data = updateQuitProgress(player, data, cfg, now);

        // 戒断起止（成瘾且停抽 → 戒断；成瘾降到阈值以下 → 戒断解除）
        data = updateWithdrawal(level, player, data, cfg, now);

        // 肺癌确诊判断
        data = checkLungCancer(level, player, data, cfg);

        // This is the single write for every step above, which only build new values. A
        // RuntimeException thrown earlier leaves the stored data as it was for this settlement,
        // though effects already added stay.
        setData(player, data);

        // 效果刷新
        applyActiveBoosts(player, data, now, cfg);
        applyContinuousEffects(player, data, cfg, now);
        // The health penalty and hunger cost also run for creative and spectator players; only the
        // two calls in the block below are gated.
        applyHealthPenalty(player, data, cfg);
        applyHungerCost(player, data, cfg);

        // The lung and symptom steps re-read with getData because applyActiveBoosts may have
        // stored a cleared boost after the local data was saved. Passing the older local copy into
        // applyLungFunction, which calls setData, would write the old boost back.
        if (!invulnerable) {
            // 肺容量不足时疾跑触发缺氧
            applyLungFunction(level, player, getData(player), cfg);
            // 二手烟影响附近生物
            applySecondhandSmoke(level, player, cfg, now);
        }
        // 肺癌终局症状（不受创造豁免）
        updateLungCancerSymptoms(level, player, getData(player), cfg);
    }

    /**
     * 死亡重置：数据按 afterDeath 重置（一氧化碳清零），并清除所有烟草相关效果。
     */
    public static void onPlayerDeath(ServerPlayer player) {
        // afterDeath decides which fields survive. The log prints pack-years after death next to
        // the value before it.
        SmokingData before = getData(player);
        SmokingData after = before.afterDeath();
        setData(player, after);
        // LUNG_CANCER is not removed here. If afterDeath keeps cancerDiagnosed and
        // cancerIrreversible is set, checkLungCancer adds it again at the next settlement.
        player.removeEffect(ModEffects.NICOTINE);
        player.removeEffect(ModEffects.CHAIN_SMOKER);
        player.removeEffect(ModEffects.WITHDRAWAL);
        player.removeEffect(ModEffects.CARBON_MONOXIDE);
        player.removeEffect(ModEffects.TAR_SENSATION);
        player.removeEffect(ModEffects.SMOKE_KICK);
        player.removeEffect(ModEffects.DRY_THROAT);
        WelleTia.LOGGER.debug("[Smoking Mod] {} 死亡重置：CO {} -> 0，烟龄保留 {}/{} 包·年",
                player.getName().getString(),
                String.format("%.1f", before.carbonMonoxide()),
                String.format("%.1f", after.packYears()),
                String.format("%.1f", before.packYears()));
    }

    /** 被动吸二手烟的生物自动吸入一氧化碳。 */
    private static void applySecondhandSmoke(ServerLevel level, ServerPlayer player, SmokingConfig cfg, long now) {
        if (!cfg.smokeAffectsMobs) return;
        if (now - getData(player).lastSmokeTick() > 200L) return; // 最后一口 10 秒后烟散去
        if (now % 40L != 0L) return; // 每 2 秒散发一次
        // Living entities within 3 blocks of the player's box get a hidden 200-tick carbon
        // monoxide effect. Applying it every 40 ticks keeps it running until 200 ticks after the
        // last emission. Other players are included, but applyContinuousEffects clears it at their
        // own settlement whenever their stored CO is 0.5 or less.
        AABB box = player.getBoundingBox().inflate(3.0);
        for (LivingEntity nearby : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (nearby == player || !nearby.isAlive()) continue;
            nearby.addEffect(new MobEffectInstance(ModEffects.CARBON_MONOXIDE, 200, 0, false, false, false));
        }
    }

    /** 尼古丁与肺癌让身体代谢更快——额外消耗饱食度。 */
    private static void applyHungerCost(ServerPlayer player, SmokingData data, SmokingConfig cfg) {
        // 0.045 exhaustion per settlement is the base that each multiplier scales. A nicotine
        // multiplier of 1.5 adds 0.045 × 0.5 = 0.0225 per 20 ticks, and both sources add together.
        // Nicotine is tested by effect presence, cancer by the data flag, and a multiplier of 1 or
        // below adds nothing.
        float extra = 0f;
        if (player.hasEffect(ModEffects.NICOTINE) && cfg.nicotineHungerMultiplier > 1.0) {
            extra += (float) (0.045 * (cfg.nicotineHungerMultiplier - 1.0));
        }
        if (data.cancerDiagnosed() && cfg.cancerHungerMultiplier > 1.0) {
            extra += (float) (0.045 * (cfg.cancerHungerMultiplier - 1.0));
        }
        if (extra > 0f) player.causeFoodExhaustion(extra);
    }

    private static SmokingData decayAddiction(SmokingData data, SmokingConfig cfg, double elapsedDays) {
        // Linear decay clamped at zero. Addiction 2.0 with a rate of 1.2 per day loses 1.2 / 1200
        // = 0.001 per settlement at timeScale 1. Data already at zero is returned as is.
        if (data.addiction() <= 0) return data;
        double decayed = data.addiction() - cfg.addictionDecayPerDay * elapsedDays;
        return data.withAddiction(Math.max(0.0, decayed));
    }

    private static SmokingData decayCarbonMonoxide(SmokingData data, SmokingConfig cfg, double elapsedDays, long now) {
        if (data.carbonMonoxide() <= 0) return data;
        // After withdrawalOnsetTicks without smoking, coDecayPerDayQuitting applies. A player who
        // never smoked (lastSmokeTick below 0) decays at the smoking rate.
        boolean quitting = isQuitting(data, cfg, now);
        double rate = quitting ? cfg.coDecayPerDayQuitting : cfg.coDecayPerDaySmoking;
        double decayed = data.carbonMonoxide() - rate * elapsedDays;
        return data.withCarbonMonoxide(Math.max(0.0, decayed));
    }

    /**
     * Quitting means at least withdrawalOnsetTicks of game time since the last smoke.
     * updateDopamine and updateQuitProgress use the same test, so all three switch in the same
     * settlement.
     */
    private static boolean isQuitting(SmokingData data, SmokingConfig cfg, long now) {
        if (data.lastSmokeTick() < 0) return false; // 从未抽过不算戒烟
        return now - data.lastSmokeTick() >= cfg.withdrawalOnsetTicks();
    }

    // ==================== 戒断系统 ====================

    private static SmokingData updateWithdrawal(ServerLevel level, ServerPlayer player, SmokingData data,
                                                SmokingConfig cfg, long now) {
        boolean addicted = data.addiction() >= cfg.addictionThreshold;
        boolean quitting = isQuitting(data, cfg, now);

        // A withdrawalStartTick of 0 or more marks an active withdrawal. While it is active, only
        // addiction falling below addictionThreshold ends it; smoking again does not clear the
        // start tick here. Ending also removes any weakness and mining fatigue, whatever gave
        // them.
        if (data.withdrawalStartTick() >= 0) {
            // 已在戒断中：成瘾降到阈值以下才解除
            if (addicted) return data;
            data = data.withWithdrawalStartTick(-1L);
            player.removeEffect(ModEffects.WITHDRAWAL);
            player.removeEffect(MobEffects.WEAKNESS);
            player.removeEffect(MobEffects.MINING_FATIGUE);
            return data;
        }

        // 触发条件：对尼古丁有依赖 + 过了戒断判定时长
        if (addicted && quitting) {
            // The onset adds coWithdrawalSurge, capped at coMax: CO 30 with a surge of 15 and a
            // max of 40 gives 40.
            double surged = Math.min(cfg.coMax, data.carbonMonoxide() + cfg.coWithdrawalSurge);
            // Setting the start tick to now is what makes this branch fire once per episode; later
            // settlements take the branch above.
            data = data.withCarbonMonoxide(surged).withWithdrawalStartTick(now);
            // Durations are config days × 24000, truncated to whole ticks: withdrawalTotalDays 3
            // gives 72000. Mining fatigue uses amplifier 1 and weakness amplifier 0.
            player.addEffect(new MobEffectInstance(ModEffects.WITHDRAWAL, (int) (cfg.withdrawalTotalDays * TICKS_PER_DAY), 0, false, true, true));
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, (int) (cfg.withdrawalPeakDays * TICKS_PER_DAY), 0, false, true, true));
            player.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, (int) (cfg.withdrawalPeakDays * TICKS_PER_DAY), 1, false, true, true));
            feedback(player, "welletia.action.withdrawal", ChatFormatting.DARK_RED);
            feedback(player, "welletia.action.co_surge", ChatFormatting.GRAY);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 0.6f, 0.7f);
        }
        return data;
    }

    // ==================== 肺癌终局 ====================

    /**
     * 烟龄（包·年）超过确诊阈值后确诊肺癌。确诊效果可配置为不可逆。
     */
    private static SmokingData checkLungCancer(ServerLevel level, ServerPlayer player, SmokingData data, SmokingConfig cfg) {
        double packYears = data.packYears();
        // Nothing in this method clears the diagnosis. Each settlement calls ensureCancerEffect
        // again, so a removed effect comes back.
        if (data.cancerDiagnosed()) {
            ensureCancerEffect(player);
            return data;
        }
        // The advancement, message, sound and log run only in the first settlement that pack-years
        // reach cancerThreshold, because later settlements return through the branch above.
        if (packYears >= cfg.cancerThreshold) {
            data = data.withCancerDiagnosed(true);
            ensureCancerEffect(player);
            awardAdvancement(player, "cancer_diagnosed", "smoked");
            feedback(player, "welletia.action.cancer", ChatFormatting.DARK_RED);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 0.7f, 0.5f);
            WelleTia.LOGGER.info("[Smoking Mod] {} 确诊肺癌（{} 包·年）", player.getName().getString(),
                    String.format("%.1f", packYears));
        }
        return data;
    }

    private static void ensureCancerEffect(ServerPlayer player) {
        // With cancerIrreversible off, the diagnosis flag is still set and still drives symptoms
        // and hunger cost, but no LUNG_CANCER effect is added here. A duration of -1 makes the
        // effect infinite.
        if (!SmokingConfig.get().cancerIrreversible) return;
        if (!player.hasEffect(ModEffects.LUNG_CANCER)) {
            player.addEffect(new MobEffectInstance(ModEffects.LUNG_CANCER, -1, 0, false, true, true));
        }
    }

    /** 未确诊时接近阈值给预警；确诊后呛咳、虚弱等终局症状。 */
    private static void updateLungCancerSymptoms(ServerLevel level, ServerPlayer player, SmokingData data, SmokingConfig cfg) {
        if (!data.cancerDiagnosed()) {
            // 半途预警：让玩家在越过确诊线之前看见未来
            double ratio = data.packYears() / Math.max(1.0, cfg.cancerThreshold);
            if (ratio >= cfg.warningRatio && ratio < 1.0 && level.getGameTime() % 2400L == 0L) {
                player.sendOverlayMessage(Component.translatable(
                        "welletia.action.risk_warning",
                        String.format("%.0f", ratio * 100)).withStyle(ChatFormatting.GOLD));
            }
            return;
        }
        // 偶发呛咳（每 30 秒随机判定）
        if (data.packYears() >= cfg.coughThreshold && level.getGameTime() % 600L == 0L
                && level.getRandom().nextFloat() < 0.3f) {
            feedback(player, "welletia.action.cough", ChatFormatting.GRAY);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 0.35f, 0.6f);
        }
        // 终期虚弱
        if (data.packYears() >= cfg.terminalThreshold) {
            // Checked every settlement, so past terminalThreshold weakness is present nearly all
            // the time. If updateWithdrawal or applyNicotineAid removes it, it returns within the
            // same or the next settlement.
            if (!player.hasEffect(MobEffects.WEAKNESS)) {
                player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 24_000, 0, false, false, false));
            }
            if (level.getGameTime() % 2400L == 0L) {
                feedback(player, "welletia.action.cancer_terminal", ChatFormatting.DARK_RED);
            }
        }
    }

    // ==================== 连抽层级效果 ====================

    private static void applyContinuousEffects(ServerPlayer player, SmokingData data, SmokingConfig cfg, long now) {
        int level = chainSmokerLevel(data, cfg);

        if (cfg.debugLogging && now % 200L == 0L) {
            MobEffectInstance cur = player.getEffect(ModEffects.CHAIN_SMOKER);
            WelleTia.LOGGER.info("[Smoking Mod][debug] {} 成瘾={} 等级={} 现有烟鬼效果={} 峰值={} 烟龄={} CO={}",
                    player.getName().getString(),
                    String.format("%.2f", data.addiction()),
                    level,
                    cur == null ? "无" : "有 amp=" + cur.getAmplifier(),
                    String.format("%.2f", data.peakAddiction()),
                    String.format("%.2f", data.packYears()),
                    String.format("%.2f", data.carbonMonoxide()));
        }

        if (level > 0) {
            MobEffectInstance current = player.getEffect(ModEffects.CHAIN_SMOKER);
            // The amplifier is tier − 1, so tier 3 uses amplifier 2. The effect is replaced only
            // when the amplifier differs, so the tier message is sent only on a tier change.
            if (current == null || current.getAmplifier() != level - 1) {
                // 降级时游戏不会用低等级覆盖原效果，先移除再加
                player.removeEffect(ModEffects.CHAIN_SMOKER);
                player.addEffect(new MobEffectInstance(ModEffects.CHAIN_SMOKER, -1, level - 1, false, true, true));
                if (cfg.actionBarFeedback) {
                    player.sendOverlayMessage(Component.translatable("welletia.action.smoker_tier", roman(level),
                            String.format("%.1f", data.addiction()))
                            .withStyle(ChatFormatting.GOLD));
                }
            }
        } else {
            player.removeEffect(ModEffects.CHAIN_SMOKER);
        }

        // 一氧化碳仍在体内时保持效果：剩余不足 100 刻（5 秒）时续期；
        // 降到 0.5 及以下时移除。
        if (data.carbonMonoxide() > 0.5) {
            MobEffectInstance cur = player.getEffect(ModEffects.CARBON_MONOXIDE);
            if (cur == null || cur.getDuration() <= 100) {
                player.addEffect(new MobEffectInstance(ModEffects.CARBON_MONOXIDE, 24_000, 0, false, true, true));
            }
        } else {
            player.removeEffect(ModEffects.CARBON_MONOXIDE);
        }
    }

    /** 成瘾值映射的连抽层级（0 表示无）。 */
    public static int chainSmokerLevel(SmokingData data, SmokingConfig cfg) {
        double addiction = data.addiction();
        // Fixed cut points: 0.9 → 0, 2.9 → 1, 3 → 2, 7 → 3, 12 → 4, and 18 or more → 5.
        if (addiction < 1) return 0;
        if (addiction >= 18) return 5;
        if (addiction >= 12) return 4;
        if (addiction >= 7) return 3;
        if (addiction >= 3) return 2;
        return 1;
    }

    /** 连抽层级对应的移动速度加成。 */
    public static double smokerTierBonus(int level, SmokingConfig cfg) {
        // Linear in tier: a speed per level of 0.02 at tier 3 gives 0.06, and tier 0 gives 0.
        return cfg.chainSmokerSpeedPerLevel * level;
    }

    public static String roman(int level) {
        // Tiers 1 to 5 become numerals; any other value, 0 included, falls back to its decimal
        // string.
        return switch (level) {
            case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; case 5 -> "V";
            default -> String.valueOf(level);
        };
    }

    // ==================== 生命上限惩罚（一氧化碳）====================

    /**
     * 一氧化碳缺氧缩小生命上限。只修改自己的瞬时修饰符，且保证总上限不低于下限。
     */
    private static void applyHealthPenalty(ServerPlayer player, SmokingData data, SmokingConfig cfg) {
        // The cap is left alone while the player is dying or at zero health.
        if (!player.isAlive() || player.isDeadOrDying() || player.getHealth() <= 0.0f) return;

        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) return;

        double baseMax = maxHealth.getBaseValue();
        // The floor is at least 2 health points even when cfg.minMaxHealth is lower.
        double floor = Math.max(2.0, cfg.minMaxHealth);

        // 先统计其他来源的修饰符，保证总上限不低于地板
        double otherPenalty = 0.0;
        // otherPenalty is the signed sum of all other max-health modifiers, so positive ones raise
        // it. Multiply-total modifiers scale the base plus the sum reached so far, so the result
        // depends on the order getModifiers returns.
        for (var modifier : maxHealth.getModifiers()) {
            if (modifier.id().equals(HEALTH_PENALTY_ID)) continue;
            double amount = modifier.amount();
            otherPenalty += switch (modifier.operation()) {
                case ADD_VALUE -> amount;
                case ADD_MULTIPLIED_BASE -> baseMax * amount;
                case ADD_MULTIPLIED_TOTAL -> (baseMax + otherPenalty) * amount;
            };
        }
        // Example: base 20, one other +4 add-value modifier and a floor of 6 give allowed = 18.
        // With 30 CO at 0.5 per point, wanted = 15, so the modifier is −15 and the maximum becomes
        // 9. With 40 CO, wanted 20 is capped at 18, leaving exactly the floor of 6.
        double allowed = Math.max(0.0, baseMax + otherPenalty - floor);

        double wanted = cfg.coReducesMaxHealth ? data.carbonMonoxide() * cfg.coHealthPenaltyPerPoint : 0.0;
        double penalty = -Math.min(wanted, allowed);

        // When the penalty is under 0.01, the modifier is removed rather than kept near zero. That
        // covers coReducesMaxHealth being off and no room above the floor.
        if (Math.abs(penalty) < 0.01) {
            maxHealth.removeModifier(HEALTH_PENALTY_ID);
        } else {
            maxHealth.addOrUpdateTransientModifier(new AttributeModifier(HEALTH_PENALTY_ID, penalty,
                    AttributeModifier.Operation.ADD_VALUE));
        }

        float max = player.getMaxHealth();
        // Current health is lowered when the smaller cap leaves it above the maximum.
        if (player.getHealth() > max) {
            player.setHealth(max);
        }
    }

    // ==================== 抽烟一口 ====================

    /**
     * 一口——焦油、成瘾、一氧化碳都在这里按口累积，剂量按每根总口数均分。
     */
    public static void onPuff(ServerPlayer player, CigaretteItem item, ItemStack stack) {
        SmokingConfig cfg = SmokingConfig.get();
        SmokingData data = getData(player);
        // When the level is not a ServerLevel, game time reads as 0 and damage, sound and the puff
        // text are skipped, while the data and nicotine still update.
        ServerLevel level = player.level() instanceof ServerLevel sl ? sl : null;
        long now = level != null ? level.getGameTime() : 0L;
        TobaccoVariants.Variant v = item.variant();
        int puffTicks = item.puffTicks(cfg);
        int totalPuffs = item.totalPuffs(stack);
        // 每口的焦油——按口均分，保持每根总量不变
        double perPuffTar = v.packYearsPerCigarette() / totalPuffs;

        // This is read before afterPuff, so the first-smoke advancement goes to a player with no
        // finished cigarette and no pending tar, on their very first puff.
        boolean firstEverPuff = data.cigarettesSmoked() == 0 && data.body().pendingTar() <= 0.0;
        data = data.afterPuff(v, now, perPuffTar, puffTicks, totalPuffs, cfg);

        // 每口吸入一氧化碳——等比填充
        double coGain = cfg.coPerCigarette * v.coMultiplier() / totalPuffs;
        data = data.withCarbonMonoxide(Math.min(cfg.coMax, data.carbonMonoxide() + coGain));
        setData(player, data);

        // Nicotine lasts one puff's length, so steady puffing keeps it up and it ends puffTicks
        // after the last puff. While it lasts, applyHungerCost drains extra hunger.
        player.addEffect(new MobEffectInstance(ModEffects.NICOTINE, puffTicks, 0, false, false, true));
        if (firstEverPuff) awardAdvancement(player, "first_smoke", "smoked");

        if (level != null && !player.isCreative() && !player.isSpectator()) {
            // 每口扣血，一氧化碳越高越疼
            double dmg = cfg.puffDamage + data.carbonMonoxide() * cfg.puffDamagePerCo;
            float health = player.getHealth();
            float newHealth = (float) Math.max(1.0, health - dmg);
            if (newHealth < health) {
                player.setHealth(newHealth);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 0.35f, 1.4f);
                if (cfg.actionBarFeedback) {
                    player.sendOverlayMessage(Component.translatable("welletia.action.puff_damage", String.format("%.1f", health - newHealth))
                            .withStyle(ChatFormatting.RED));
                }
            }
        }
        // This text appears only when a puff lands on a game time divisible by 40.
        if (cfg.actionBarFeedback && level != null && now % 40L == 0L) {
            player.sendOverlayMessage(Component.translatable("welletia.action.puffing", String.format("%.1f", data.pendingPackYears()))
                    .withStyle(ChatFormatting.GOLD));
        }
    }

    // ==================== 肺容量与梯度 Debuff ====================

    /**
     * 肺功能受损时，持续疾跑超过阈值会被强制停下，并按间隔扣血。
     */
    private static void applyLungFunction(ServerLevel level, ServerPlayer player, SmokingData data, SmokingConfig cfg) {
        SmokingData.BodyState body = data.body();
        // 肺容量饱和（≥99%）且从未达到成瘾阈值时直接跳过
        if (body.lungCapacity() >= 99.0 && data.peakAddiction() < cfg.addictionThreshold) {
            // Each early exit resets the sprint counter, so it measures one unbroken sprint;
            // nothing is stored when it is already zero.
            if (body.sprintTicks() != 0) setData(player, data.withBody(body.withSprintTicks(0)));
            return;
        }
        boolean sprinting = player.isSprinting() && !player.isCreative() && !player.isSpectator();
        if (!sprinting) {
            if (body.sprintTicks() != 0) setData(player, data.withBody(body.withSprintTicks(0)));
            return;
        }

        // The counter moves in whole settlements, so limits are reached in steps of 20 ticks.
        int ticks = body.sprintTicks() + TICK_INTERVAL;
        setData(player, data.withBody(body.withSprintTicks(ticks)));

        // The larger of the two limits applies: 100 from config and 160 from the body allow 160
        // ticks of sprint before the forced stop.
        int threshold = Math.max(cfg.sprintDamageThresholdTicks, body.sprintThresholdTicks());
        if (ticks < threshold) return;

        // 超过阈值后强制间歇：停跑 + 扣血
        if (player.isSprinting()) player.setSprinting(false);
        int over = ticks - threshold;
        // Damage lands only in the first settlement of each interval. With a threshold of 160 and
        // an interval of 60, a sprint that is still on at each settlement hurts at 160, 220 and
        // 280, while 180 and 200 give remainders of 20 and 40 and are skipped. Any interval under
        // 20 hurts every settlement.
        if (over % Math.max(1, cfg.sprintDamageIntervalTicks) >= TICK_INTERVAL) return;
        double dmg = cfg.sprintDamageAmount;
        // Damage is dealt only while health exceeds it by more than 0.5, so before armour this
        // leaves more than 0.5 health.
        if (player.getHealth() > dmg + 0.5) {
            player.hurtServer(level, smokeSource(level, player), (float) dmg);
            if (cfg.actionBarFeedback) {
                player.sendOverlayMessage(Component.translatable("welletia.action.out_of_breath")
                        .withStyle(ChatFormatting.RED));
            }
        }
    }

    // ==================== 身体状态演进 ====================

    /** 多巴胺向目标值移动；耐受随时间缓慢回落。 */
    private static SmokingData updateDopamine(SmokingData data, SmokingConfig cfg, double elapsedDays, long now) {
        SmokingData.BodyState body = data.body();
        boolean smokingRecently = data.lastSmokeTick() >= 0
                && now - data.lastSmokeTick() < cfg.withdrawalOnsetTicks();
        double dopamine = body.dopamine();
        double tolerance = body.tolerance();
        // While smoking, dopamine moves toward 50 × (1 − 0.7 × tolerance) by elapsedDays × 0.5 of
        // the gap, which is 1/2400 per settlement at timeScale 1. Tolerance 0.5 gives a target of
        // 32.5 and tolerance 1 gives 15.
        if (smokingRecently) {
            // 目标由耐受决定——耐受越高，目标越低
            double baseline = 50.0 * (1.0 - 0.7 * tolerance);
            // 按每日 0.5 的比例向目标渐进
            dopamine += (baseline - dopamine) * Math.min(1.0, elapsedDays * 0.5);
        } else {
            // The cap of 50 matches the zero-tolerance target. A value above 50, such as one
            // raised by applyNicotineAid, drops to 50 at the first non-smoking settlement.
            dopamine = Math.min(50.0, dopamine + cfg.dopamineRecoveryPerDay * elapsedDays);
        }
        // 耐受：每游戏日回落 0.004（约 250 天/点）
        if (tolerance > 0) tolerance = Math.max(0.0, tolerance - 0.004 * elapsedDays);
        // Tolerance falls by 0.004 per day toward 0; within this class only this method lowers it.
        return data.withBody(body.withDopamine(dopamine).withTolerance(tolerance));
    }

    /** 超过判定窗口未续抽——边际递减窗口重置（下一根重新全额）。 */
    private static SmokingData updateDiminishingWindow(SmokingData data, SmokingConfig cfg, long now) {
        SmokingData.BodyState body = data.body();
        if (body.windowStart() < 0) return data;
        // Minutes to ticks at 20 per second: 5 minutes gives 6000 ticks. A window ends only when
        // strictly past this, matching the ≤ test in onSmokeFinished.
        long windowTicks = (long) (cfg.diminishingWindowMinutes * 60 * 20);
        if (now - body.windowStart() > windowTicks) {
            // A count of 0 and a start of −1 is the closed state that onSmokeFinished tests for.
            return data.withBody(body.withRecentSmokes(0, -1L));
        }
        return data;
    }

    /** 戒烟进度——抽着就归零，连续戒烟才推进。 */
    private static SmokingData updateQuitProgress(ServerPlayer player, SmokingData data, SmokingConfig cfg, long now) {
        if (data.lastSmokeTick() < 0) return data; // 从未抽过不算戒烟
        SmokingData.BodyState body = data.body();
        // Within withdrawalOnsetTicks of the last smoke, the quit counter is held at 0, so quit
        // time only starts counting after onset.
        boolean smoking = now - data.lastSmokeTick() < cfg.withdrawalOnsetTicks();
        if (smoking) {
            if (body.quitTicks() != 0) return data.withBody(body.withQuitTicks(0));
            return data;
        }
        long quit = body.quitTicks() + TICK_INTERVAL;
        data = data.withBody(body.withQuitTicks(quit));
        // 戒烟里程碑：14 天与 60 天
        long day = (long) TICKS_PER_DAY;
        long milestone1 = 14 * day, milestone2 = 60 * day;
        long prev = body.quitTicks();
        if (prev < milestone1 && quit >= milestone1) {
            // Lung capacity is raised by 15 with no cap applied in this method.
            data = data.withBody(data.body().withLungCapacity(data.body().lungCapacity() + 15.0));
            awardAdvancement(player, "quit_14_days", "smoked");
            feedback(player, "welletia.quit.milestone1", ChatFormatting.GREEN);
            WelleTia.LOGGER.info("[Smoking Mod] {} 达成戒烟里程碑 1（14 游戏日）", player.getName().getString());
        }
        if (prev < milestone2 && quit >= milestone2) {
            // 60 天：成瘾归零
            data = data.withAddiction(0.0);
            data = data.withBody(data.body().withLungCapacity(data.body().lungCapacity() + 30.0));
            feedback(player, "welletia.quit.milestone2", ChatFormatting.GREEN);
            WelleTia.LOGGER.info("[Smoking Mod] {} 达成戒烟里程碑 2（60 游戏日），成瘾值清零", player.getName().getString());
        }
        return data;
    }

    // ==================== 尼古丁替代疗法 ====================

    /** 尼古丁替代品——提振多巴胺、立即移除戒断症状，但戒烟进度按强度回退。 */
    public static void applyNicotineAid(ServerPlayer player, double strength, long durationTicks) {
        SmokingData data = getData(player);
        SmokingData.BodyState body = data.body();
        // Example: strength 0.6 adds 15 dopamine, with no cap here. A 2400-tick aid rolls quit
        // progress back by 2400 × 0.5 × 0.6 = 720 ticks, floored at 0.
        double relief = 25.0 * strength;
        data = data.withBody(body.withDopamine(body.dopamine() + relief));
        long rollback = (long) (durationTicks * 0.5 * strength);
        data = data.withBody(data.body().withQuitTicks(Math.max(0L, data.body().quitTicks() - rollback)));
        setData(player, data);
        // 立即移除戒断症状
        player.removeEffect(ModEffects.WITHDRAWAL);
        player.removeEffect(MobEffects.WEAKNESS);
        player.removeEffect(MobEffects.MINING_FATIGUE);
        if (SmokingConfig.get().actionBarFeedback) {
            // Strength is shown as a rounded percentage: 0.6 shows 60.
            player.sendOverlayMessage(Component.translatable("welletia.action.nrt", Math.round(strength * 100))
                    .withStyle(ChatFormatting.AQUA));
        }
    }

    // ==================== 慢食与节奏 ====================

    /** 烟斗——一次抽完所有口，再按抽完一根结算。 */
    public static void onPipeBowl(ServerPlayer player, CigaretteItem item, ItemStack stack) {
        // All puffs run in one call, then the finish step. The per-puff tar and CO add up to one
        // cigarette, and each puff deals its own damage using the CO after that puff.
        int puffs = item.totalPuffs(stack);
        for (int i = 0; i < puffs; i++) {
            onPuff(player, item, stack);
        }
        onSmokeFinished(player, item, stack);
    }

    /** 把尚未入账的焦油计入总焦油。 */
    public static void flushPendingDebt(ServerPlayer player) {
        SmokingData data = getData(player);
        if (data.body().pendingTar() <= 0) return; // 没欠账不打扰
        // The whole pending amount moves into tar and is zeroed in one write, so a second call
        // adds nothing.
        setData(player, data.withTar(data.tar() + data.body().pendingTar())
                .withBody(data.body().withPendingTar(0.0)));
    }

    // ==================== 抽完了 ====================

    /** 抽完一根烟后的结算。 */
    public static void onSmokeFinished(ServerPlayer player, CigaretteItem item, ItemStack stack) {
        SmokingConfig cfg = SmokingConfig.get();
        SmokingData data = getData(player);
        ServerLevel level = player.level() instanceof ServerLevel sl ? sl : null;
        long now = level != null ? level.getGameTime() : 0L;

        TobaccoVariants.Variant v = item.variant();
        double strengthMult = item.strengthMultiplier();

        // 边际递减——记录窗口内连续抽了第几根
        SmokingData.BodyState body = data.body();
        // Example: with a 6000-tick window, a finish 4000 ticks after the window start with 2
        // recent smokes becomes index 3 and keeps the old start. At 7000 ticks, a new window
        // starts at now with index 1.
        long windowTicks = (long) (cfg.diminishingWindowMinutes * 60 * 20);
        boolean windowOpen = body.windowStart() >= 0 && now - body.windowStart() <= windowTicks;
        int thisIndex = windowOpen ? body.recentSmokes() + 1 : 1;
        long windowStart = windowOpen ? body.windowStart() : now;

        data = data.afterSmoking(v, now, cfg);
        // The window is worked out before afterSmoking but written after it, so only the count and
        // start fields overwrite what afterSmoking produced.
        data = data.withBody(data.body().withRecentSmokes(thisIndex, windowStart));

        // 社交：赠送的烟有友谊增幅（持续时间拉长）
        if (SocialSmoking.isGiftBoostActive(stack, now, cfg)) {
            // The active boost's end becomes now + nicotineTicks × giftBoostMultiplier: 1200 × 1.5
            // ends it 1800 ticks from now.
            long boosted = (long) (v.nicotineTicks() * cfg.giftBoostMultiplier);
            data = data.withActiveBoost(v.id(), now + boosted);
            feedback(player, "welletia.social.gift_boost", ChatFormatting.LIGHT_PURPLE);
        }

        // 按强度倍率追加焦油、成瘾和一氧化碳
        if (strengthMult != 1.0) {
            double extraTar = v.packYearsPerCigarette() * (strengthMult - 1.0);
            double extraAddiction = cfg.addictionPerCigarette * v.addictionMultiplier() * (strengthMult - 1.0);
            double extraCo = cfg.coPerCigarette * v.coMultiplier() * (strengthMult - 1.0);
            data = data.withTar(data.tar() + extraTar)
                    .withAddiction(data.addiction() + extraAddiction)
                    .withCarbonMonoxide(Math.min(cfg.coMax, data.carbonMonoxide() + extraCo));
        }
        setData(player, data);
        // This is reached on every finish from 100 cigarettes onward.
        if (data.cigarettesSmoked() >= 100) {
            awardAdvancement(player, "hundred_cigarettes", "smoked");
        }

        // Unlike puff damage, this goes through hurtServer with the smoke source and is not held
        // at 1 health.
        if (level != null && cfg.instantDamage > 0) {
            DamageSource src = smokeSource(level, player);
            if (src != null) player.hurtServer(level, src, cfg.instantDamage);
        }

        // 品牌副作用
        if (item.variantId() != null) {
            // Without a variant id no brand effect is applied, though v still supplies every
            // amount above.
            applyBrandDebuff(player, v, cfg);
        }

        // 只有基础香烟类掉落烟头
        if (item.getClass() == CigaretteItem.class) {
            ItemStack butt = new ItemStack(ModItems.CIGARETTE_BUTT, 1);
            if (!player.getInventory().add(butt)) {
                player.drop(butt, false, Prediction.SERVER_ONLY);
            }
        }

        String displayName = item.variantId() != null ? v.displayName()
                : stack.getHoverName().getString();

        if (cfg.actionBarFeedback) {
            player.sendOverlayMessage(Component.literal(displayName + " —— 抽完了，账已入册")
                    .withStyle(ChatFormatting.RED));
            player.sendOverlayMessage(Component.translatable("welletia.action.pack_years", String.format("%.1f", data.packYears()))
                    .withStyle(ChatFormatting.GRAY));
        }
        if (level != null) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.CAMPFIRE_CRACKLE, SoundSource.PLAYERS, 0.5f, 0.8f + level.getRandom().nextFloat() * 0.3f);
            // Six smoke particles at eye height, with sound pitch varied between 0.8 and 1.1.
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, player.getX(),
                    player.getY() + player.getEyeHeight(), player.getZ(), 6, 0.15, 0.1, 0.15, 0.01);
        }
    }

    /** 每种品牌的轻微副作用。 */
    private static void applyBrandDebuff(ServerPlayer player, TobaccoVariants.Variant v, SmokingConfig cfg) {
        if (!cfg.brandDifferences) return;
        // 持续时间随有效强度增长
        int ticks = (int) (60 * (0.5 + v.effectiveStrength()));
        switch (v.debuff()) {
            case COUGH -> {
                player.addEffect(new MobEffectInstance(ModEffects.TAR_SENSATION, ticks * 3, 0, false, true, true));
                player.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, ticks, 0, false, true, true));
                mention(player, cfg, "welletia.debuff.cough");
            }
            case DIZZY -> {
                player.addEffect(new MobEffectInstance(ModEffects.SMOKE_KICK, ticks * 2, 0, false, true, true));
                player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, ticks, 0, false, true, true));
                player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, ticks, 0, false, false, true));
                mention(player, cfg, "welletia.debuff.dizzy");
            }
            case THIRSTY -> {
                player.addEffect(new MobEffectInstance(ModEffects.DRY_THROAT, ticks * 4, 0, false, true, true));
                // THIRSTY also costs 2 exhaustion per unit of effective strength.
                player.causeFoodExhaustion(2.0f * (float) v.effectiveStrength());
                mention(player, cfg, "welletia.debuff.thirsty");
            }
            // 无副作用时仍给一句提示
            case NONE -> mention(player, cfg, "welletia.debuff.none");
            case SWEAT -> {
                player.addEffect(new MobEffectInstance(ModEffects.TAR_SENSATION, ticks * 2, 0, false, true, true));
                player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, ticks / 2, 0, false, true, true));
                mention(player, cfg, "welletia.debuff.sweat");
            }
        }
        WelleTia.LOGGER.debug("[Smoking Mod] {} 抽 {}，专属副作用 = {}",
                player.getName().getString(), v.displayName(), v.debuff());
    }

    private static void mention(ServerPlayer player, SmokingConfig cfg, String key) {
        if (!cfg.actionBarFeedback) return;
        player.sendOverlayMessage(Component.translatable(key).withStyle(ChatFormatting.RED));
    }

    // ==================== 烟雾粒子 ====================

    /** 在玩家嘴边生成烟雾与烟灰粒子（仅在服务端发送），让“抽烟中”状态有视觉反馈。 */
    public static void emitSmokeParticles(Level level, Player player, double strength) {
        double x = player.getX();
        double y = player.getY() + player.getEyeHeight() - 0.25;
        double z = player.getZ();
        // Does nothing on a client level. Ash appears with chance 0.15 × strength: strength 2
        // gives 30%, and strength 7 or more gives it every call.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 1, 0.05, 0.05, 0.05, 0.005);
            if (serverLevel.getRandom().nextFloat() < 0.15f * strength) {
                serverLevel.sendParticles(ParticleTypes.ASH, x, y - 0.2, z, 1, 0.08, 0.02, 0.08, 0.0);
            }
        }
    }

    // ==================== 活动的瞬时 Buff ====================

    private static void applyActiveBoosts(ServerPlayer player, SmokingData data, long now, SmokingConfig cfg) {
        TobaccoVariants.Variant variant = data.activeVariant(now);
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        AttributeInstance attack = player.getAttribute(Attributes.ATTACK_SPEED);
        AttributeInstance haste = player.getAttribute(Attributes.BLOCK_BREAK_SPEED);
        AttributeInstance damage = player.getAttribute(Attributes.ATTACK_DAMAGE);
        // 戒断期间品牌增益失效
        boolean suppressed = data.isWithdrawing();
        // During withdrawal, all four modifiers are removed but the stored boost is kept, so it
        // returns once withdrawal ends if it has not expired. The stored boost is cleared only
        // when no variant is active and its end tick has passed.
        if (variant == null || suppressed) {
            if (speed != null) speed.removeModifier(BOOST_SPEED_ID);
            if (attack != null) attack.removeModifier(BOOST_ATTACK_ID);
            if (haste != null) haste.removeModifier(BOOST_HASTE_ID);
            if (damage != null) damage.removeModifier(BOOST_DAMAGE_ID);
            if (variant == null && data.activeVariantId() != null && now >= data.activeUntilTick()) {
                setData(player, data.clearActiveBoost());
            }
            return;
        }

        // 多巴胺系数缩放增益（最低 0.15 倍）
        double mood = data.body().dopamineEffect();
        // Example: a dopamineEffect of −0.5 gives a scale of 0.75, and −1.7 or lower hits the
        // floor of 0.15.
        double moodScale = Math.max(0.15, 1.0 + mood * 0.5);
        double mult = data.boostMultiplier();
        if (speed != null) {
            // Multiply-total modifiers: a speed bonus of 0.2 at a scale of 0.75 and a multiplier
            // of 1 raises final speed by 15%.
            speed.addOrUpdateTransientModifier(new AttributeModifier(BOOST_SPEED_ID, variant.speedBonus() * moodScale * mult, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        if (attack != null) {
            attack.addOrUpdateTransientModifier(new AttributeModifier(BOOST_ATTACK_ID, variant.attackSpeedBonus() * moodScale * mult, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        if (haste != null) {
            haste.addOrUpdateTransientModifier(new AttributeModifier(BOOST_HASTE_ID, variant.hasteBonus() * moodScale * mult, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        if (damage != null) {
            damage.addOrUpdateTransientModifier(new AttributeModifier(BOOST_DAMAGE_ID, variant.damageBonus() * moodScale * mult, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    // ==================== 伤害来源与数据附件 ====================

    /** 从注册表查找伤害类型，失败时退化为 magic。 */
    private static DamageSource source(ServerLevel level, ResourceKey<DamageType> key, Entity entity) {
        // Any lookup failure falls back to the magic source, so callers receive a source whatever
        // the registry holds. The warning is logged on every failed call.
        try {
            var holder = level.registryAccess()
                    .lookupOrThrow(Registries.DAMAGE_TYPE)
                    .getOrThrow(key);
            return new DamageSource(holder, entity);
        } catch (RuntimeException e) {
            WelleTia.LOGGER.warn("[Smoking Mod] 取不到伤害类型 {}，退化为 magic", key.identifier(), e);
            return level.damageSources().magic();
        }
    }

    /** 吸烟伤害来源。 */
    public static DamageSource smokeSource(ServerLevel level, Entity entity) {
        return source(level, WelleTia.SMOKE_DAMAGE_TYPE, entity);
    }

    /** 呛咳血伤害来源。 */
    public static DamageSource coughBloodSource(ServerLevel level, Entity entity) {
        return source(level, LungCancerEffect.COUGH_BLOOD_TYPE, entity);
    }

    public static SmokingData getData(ServerPlayer player) {
        SmokingData data = player.getAttached(ModAttachments.SMOKING_DATA);
        // A player with no attachment reads as SmokingData.EMPTY; nothing is stored until setData.
        return data == null ? SmokingData.EMPTY : data;
    }

    public static void setData(ServerPlayer player, SmokingData data) {
        // This replaces the whole attachment, so the data passed in must come from the latest
        // getData.
        player.setAttached(ModAttachments.SMOKING_DATA, data);
    }

    /** 缺掉的成就文件只警告一次，免得刷屏。 */
    private static final Set<String> ADVANCEMENT_WARNED = new HashSet<>();

    /** 授予 {@code welletia:path} 成就的指定条件。 */
    public static void awardAdvancement(ServerPlayer player, String path, String criterion) {
        // A missing advancement or a failed award is logged once per path for as long as the class
        // is loaded. Both cases share one set, so a missing-advancement warning hides a later
        // failure warning for the same path.
        try {
            AdvancementHolder holder = player.level().getServer().getAdvancements()
                    .get(Identifier.fromNamespaceAndPath("welletia", path));
            if (holder == null) {
                if (ADVANCEMENT_WARNED.add(path)) {
                    WelleTia.LOGGER.warn("[Smoking Mod] 找不到成就 welletia:{}，跳过颁奖", path);
                }
                return;
            }
            player.getAdvancements().award(holder, criterion);
        } catch (RuntimeException e) {
            // 成就颁奖失败不该打断吸烟流程
            if (ADVANCEMENT_WARNED.add(path)) {
                WelleTia.LOGGER.warn("[Smoking Mod] 颁奖失败 welletia:{}", path, e);
            }
        }
    }

    private static void feedback(ServerPlayer player, String translationKey, ChatFormatting color) {
        // Most action-bar text in this class passes through this check or a direct
        // cfg.actionBarFeedback test.
        if (!SmokingConfig.get().actionBarFeedback) return;
        player.sendOverlayMessage(Component.translatable(translationKey).withStyle(color));
    }
}
