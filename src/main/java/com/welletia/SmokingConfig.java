/*
 * Holds every tunable number as a public mutable field on one shared instance, read through get()
 * and stored as pretty-printed JSON at config/smoking.json relative to the working directory.
 * load() replaces the instance with the parsed file or with defaults, writes it back, then
 * corrects a few inconsistent values. save() only serializes whichever instance is current. A
 * reference taken from get() before load() keeps pointing at the old object, because load() swaps
 * the instance rather than updating it.
 */
package com.welletia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * 数值配置。放在 config/smoking.json，第一次运行自动生成。
 *
 * <p>所有时间相关参数用「游戏内小时 / 游戏内天」表示，方便直觉。
 * 一个游戏日 = 24000 游戏刻 = 24000 / 20 = 1200 现实秒 = 20 现实分钟。
 */
public final class SmokingConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The path is relative, so it resolves against the process working directory.
     */
    private static final Path PATH = Path.of("config", "smoking.json");

    // ---- 直吸的瞬时伤害 ----
    /** 每口烟造成的瞬时伤害（半颗心 = 1） */
    public int instantDamage = 1;
    /** 尼古丁状态效果持续时长（刻）。偏短，靠多抽来维持。 */
    public int nicotineDurationTicks = 2400;

    // ---- 尼古丁增益 ----
    public double nicotineSpeedBonus = 0.20;
    public double nicotineAttackSpeedBonus = 0.15;
    public double nicotineHasteBonus = 0.35;
    public double nicotineDamageBonus = 0.12;
    /** 上瘾后尼古丁模式饥饿消耗系数（<1 更耐饿） */
    public double nicotineHungerMultiplier = 0.75;

    // ---- 烟瘾 ----
    /** 每支烟增加的成瘾度 */
    public double addictionPerCigarette = 1.0;
    /** 烟瘾每天自然衰减量 */
    public double addictionDecayPerDay = 0.75;
    // ---- 延时触发：上瘾-焦虑 ----
    /** 烟瘾达到此值才视为「深度成瘾」并进入焦虑窗口 */
    public double addictionThreshold = 3.0;
    /** 不抽烟后多久开始焦虑（游戏小时；默认 5 分钟） */
    public double withdrawalOnsetHours = 5.0 / 60.0;
    /** 戒断焦虑强度爬升到峰值的天数（缓坡用） */
    public double withdrawalPeakDays = 3.0;
    /** 戒断焦虑缓慢消退到接近 0 的天数（长尾用） */
    public double withdrawalTotalDays = 7.0;

    /** 戒断焦虑开始前的静默期（游戏刻） */
    public long withdrawalOnsetTicks() {
        // Hours become ticks at 3600 seconds times 20 ticks per second, truncated to long: the
        // default 5/60 hour gives 0.0833 × 72000 = 6000 ticks.
        return (long) (withdrawalOnsetHours * 3600.0 * 20.0);
    }

    // ---- 一氧化碳（CO）----
    /** 每支烟给 CO */
    public double coPerCigarette = 6.0;
    /** 仍在吸烟期间 CO 每天衰减量 */
    public double coDecayPerDaySmoking = 4.0;
    /** 停止吸烟后 CO 每天衰减量 */
    public double coDecayPerDayQuitting = 1.6;
    /** 戒断开始时 CO 飙升快照值 */
    public double coWithdrawalSurge = 8.0;
    /** CO 上限 */
    public double coMax = 15.0;
    /** 每口造成的基础伤害 */
    public double puffDamage = 1.0;
    /** 每点 CO 的伤害加成 */
    public double puffDamagePerCo = 0.15;
    /** CO 是否真的降低最大生命（false=只掉当下血，可被回血覆盖；true=硬限制最大生命） */
    public boolean coReducesMaxHealth = false;
    /** 若 coReducesMaxHealth=true，每点 CO 扣几最大生命 */
    public double coHealthPenaltyPerPoint = 1.0;

    // ---- 烟龄 / 时间缩放 ----
    /** 焦油 -> 包·年：每支烟对应的烟龄包·年数 */
    public double packYearsPerCigarette = 1.0;
    /** 游戏时间缩放。1.0 = 1 游戏日 ≈ 1 年烟龄；调快/调慢就改这里 */
    public double timeScale = 1.0;
    /** 干咳高于此烟龄出现 */
    public double coughThreshold = 30.0;
    /** 烟龄达到肺癌阈值的此比例起开始预警 */
    public double warningRatio = 0.5;
    /** 兼容旧配置：旧版每口烟焦油占承受力的分数（新焦油为累计烟龄，不再使用） */
    @Deprecated
    public double tarPerPuffFraction = 0.18;
    /** 有效最大生命的下限（绝不到 0） */
    public double minMaxHealth = 4.0;
    /** 确诊肺癌的烟龄阈值（包·年） */
    public double cancerThreshold = 400.0;
    /** 终末期烟龄阈值 */
    public double terminalThreshold = 600.0;

    // ---- 连锁抽烟（chain smoking）----
    /** 连锁抽烟状态效果最高等级 */
    public int chainSmokerMaxLevel = 5;
    /** 每级 chain_smoker 速度加成 */
    public double chainSmokerSpeedPerLevel = 0.02;
    /** 每级 chain_smoker 减最大生命 */
    public double chainSmokerHealthPenaltyPerLevel = 2.0;

    // ---- 渐进式耐受（tolerance）----
    public double dopaminePerPuff = 18.0;
    public double diminishingWindowMinutes = 10.0;
    public double tolerancePerCigarette = 0.05;
    public double dopamineRecoveryPerDay = 4.0;
    public double lungLossPerCigarette = 1.5;
    public int sprintDamageThresholdTicks = 80;
    public int sprintDamageIntervalTicks = 60;
    public double sprintDamageAmount = 1.0;

    // ---- 诊断日志 ----
    public boolean debugLogging = false;

    // ---- 死亡后保留 ----
    /** 死亡后保留的焦油比例（1.0=原封继承；0.5=对半砍） */
    public double tarKeptOnDeath = 1.0;
    /** 死亡后保留的烟瘾比例 */
    public double addictionKeptOnDeath = 0.3;

    // ---- 肺癌 ----
    /** 肺癌最大生命损失比例上限 */
    public double cancerMaxHealthLossRatio = 0.40;
    /** 肺癌移速惩罚上限 */
    public double cancerSpeedPenalty = 0.10;
    /** 肺癌饥饿加速倍率上限 */
    public double cancerHungerMultiplier = 2.0;
    /** 肺癌咳嗽的检查间隔（刻） */
    public int cancerCoughIntervalTicks = 1200;
    /** 咳嗽单次伤害 */
    public int cancerCoughDamage = 2;
    /** 确诊肺癌后是否不可逆 */
    public boolean cancerIrreversible = true;

    // ---- 其他 ----
    /** 烟雾是否影响生物 */
    public boolean smokeAffectsMobs = false;
    /** 状态栏显示焦油/烟瘾进度（轻量替代 HUD） */
    public boolean actionBarFeedback = true;

    // ---- 牌子 ----
    /** 牌子差异开关：关则所有烟视为同一种 */
    public boolean brandDifferences = true;

    // ---- 社交吸烟（分享递烟 + 群体安抚）----
    public boolean socialSmokingEnabled = true;
    public double socialCooldownSeconds = 2.0;
    public double giftBoostMultiplier = 1.25;
    public double giftBoostMinutes = 10.0;

    // ---- 单例 ----
    private static SmokingConfig INSTANCE = new SmokingConfig();

    /**
     * Returns whichever instance is current; before load() runs, that is a default-constructed
     * one.
     */
    public static SmokingConfig get() { return INSTANCE; }

    public static void load() {
        try {
            if (Files.exists(PATH)) {
                String json = Files.readString(PATH, StandardCharsets.UTF_8);
                // Gson builds the object through the no-argument constructor, so fields missing
                // from the JSON keep their defaults. An empty file parses to null, which leaves
                // the existing instance in place.
                SmokingConfig loaded = GSON.fromJson(json, SmokingConfig.class);
                if (loaded != null) INSTANCE = loaded;
            } else {
                INSTANCE = new SmokingConfig();
            }
            // The file is saved before validate() runs, so values corrected below are written to
            // disk only on a later save().
            save(); // 写回，让新加的字段也出现在文件里
            WelleTia.LOGGER.info("[Smoking Mod] 配置已载入 (timeScale={}, 肺癌阈值={} 包·年)",
                    INSTANCE.timeScale, INSTANCE.cancerThreshold);
        } catch (IOException | RuntimeException e) {
            // Read and parse failures fall back to full defaults, discarding whatever the file
            // held.
            WelleTia.LOGGER.error("[Smoking Mod] 配置载入失败，使用默认值", e);
            INSTANCE = new SmokingConfig();
        }
        // Validation runs on every path, including the fallback to defaults.
        validate();
    }

    /** 边界校验：数值不合理时自动调整 */
    private static void validate() {
        SmokingConfig c = INSTANCE;
        if (c.timeScale <= 0) { WelleTia.LOGGER.warn("[Smoking Mod] timeScale 非法，重置为 1.0"); c.timeScale = 1.0; }
        // If cancerThreshold is not above coughThreshold, it becomes four times coughThreshold;
        // for example, cough 30 and cancer 25 give cancer 120.
        if (c.cancerThreshold <= c.coughThreshold) {
            WelleTia.LOGGER.warn("[Smoking Mod] 肺癌阈值必须大于咳嗽阈值，已自动调整");
            c.cancerThreshold = c.coughThreshold * 4;
        }
        // If total days are below peak days, total becomes four times peak; for example, peak 3
        // and total 2 give total 12.
        if (c.withdrawalTotalDays < c.withdrawalPeakDays) {
            WelleTia.LOGGER.warn("[Smoking Mod] 戒断消退天数不能小于峰值天数，已自动调整");
            c.withdrawalTotalDays = c.withdrawalPeakDays * 4;
        }
        // The level is only raised to a minimum of 1; no upper bound is applied.
        if (c.chainSmokerMaxLevel < 1) c.chainSmokerMaxLevel = 1;
    }

    public static void save() {
        try {
            // Creates the config directory if missing. Write errors are logged only, so callers
            // cannot tell whether the file was written.
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(INSTANCE), StandardCharsets.UTF_8);
        } catch (IOException e) {
            WelleTia.LOGGER.error("[Smoking Mod] 配置保存失败", e);
        }
    }

    /**
     * Keeping the constructor private leaves construction to this class and to Gson, which calls
     * it so unset fields keep their defaults.
     */
    private SmokingConfig() {}
}
