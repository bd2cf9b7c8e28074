/*
 * Holds one player's smoking state as an immutable record, where every change returns a new copy,
 * plus a nested BodyState for short-term body values. Each puff goes through afterPuff, which adds
 * to BodyState.pendingTar and resets dopamine, tolerance, lung capacity and the boost window.
 * Finishing a cigarette goes through afterSmoking, which moves the larger of pending tar and the
 * variant's nominal value into permanent tar, raises addiction and zeroes the pending tar.
 * afterDeath scales tar and addiction down and resets the body. CODEC and STREAM_CODEC serialize
 * the record, and saves with missing keys fall back to the EMPTY values.
 */
package com.welletia;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * 玩家吸烟数据 —— 以**焦油**（不可逆）为核心轴。
 * <p>
 * 不变量：
 * <ul>
 *   <li><b>焦油只增不减</b>：每支烟入账到永久焦油，死亡时按比例保留</li>
 *   <li><b>成瘾可戒断</b>：独立于焦油，耐受渐进积累</li>
 *   <li><b>递减收益</b>：时间窗内连抽收益递减，但焦油仍累加</li>
 *   <li><b>冲刺</b>：冲刺阈值随肺容量变化</li>
 * </ul>
 */
public record SmokingData(
        double tar,
        double addiction,
        double carbonMonoxide,
        long lastSmokeTick,
        long withdrawalStartTick,
        double peakAddiction,
        boolean cancerDiagnosed,
        int cigarettesSmoked,
        String activeVariantId,
        long activeUntilTick,
        double boostMultiplier,
        BodyState body
) {

    /**
     * The -1 ticks mean "never": isWithdrawing is false because -1 < 0, and a null variant makes
     * hasActiveBoost false. These values equal the CODEC defaults, so a save with no keys decodes
     * to a record equal to EMPTY.
     */
    public static final SmokingData EMPTY = new SmokingData(
            0.0, 0.0, 0.0, -1L, -1L, 0.0, false, 0, null, 0L, 1.0, BodyState.FRESH
    );

    /** 体内含量数据 —— 老存档缺少该字段时使用 FRESH */
    public record BodyState(
            double pendingTar,
            double dopamine,
            double tolerance,
            double lungCapacity,
            int sprintTicks,
            int recentSmokes,
            long windowStart,
            long quitTicks
    ) {
        /**
         * Dopamine 50 is the midpoint where dopamineEffect returns 0. Lung capacity 100 gives the
         * full 400-tick sprint threshold.
         */
        public static final BodyState FRESH = new BodyState(0.0, 50.0, 0.0, 100.0, 0, 0, -1L, 0L);

        /**
         * Every key is optional and defaults to the FRESH value, so a partial save still decodes.
         */
        public static final Codec<BodyState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.DOUBLE.optionalFieldOf("pending_tar", 0.0).forGetter(BodyState::pendingTar),
                Codec.DOUBLE.optionalFieldOf("dopamine", 50.0).forGetter(BodyState::dopamine),
                Codec.DOUBLE.optionalFieldOf("tolerance", 0.0).forGetter(BodyState::tolerance),
                Codec.DOUBLE.optionalFieldOf("lung_capacity", 100.0).forGetter(BodyState::lungCapacity),
                Codec.INT.optionalFieldOf("sprint_ticks", 0).forGetter(BodyState::sprintTicks),
                Codec.INT.optionalFieldOf("recent_smokes", 0).forGetter(BodyState::recentSmokes),
                Codec.LONG.optionalFieldOf("window_start", -1L).forGetter(BodyState::windowStart),
                Codec.LONG.optionalFieldOf("quit_ticks", 0L).forGetter(BodyState::quitTicks)
        ).apply(inst, BodyState::new));

        /**
         * The field order here is the wire layout, so both ends must use the same order. The ints
         * and longs are sent as variable-length numbers.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, BodyState> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.DOUBLE, BodyState::pendingTar,
                ByteBufCodecs.DOUBLE, BodyState::dopamine,
                ByteBufCodecs.DOUBLE, BodyState::tolerance,
                ByteBufCodecs.DOUBLE, BodyState::lungCapacity,
                ByteBufCodecs.VAR_INT, BodyState::sprintTicks,
                ByteBufCodecs.VAR_INT, BodyState::recentSmokes,
                ByteBufCodecs.VAR_LONG, BodyState::windowStart,
                ByteBufCodecs.VAR_LONG, BodyState::quitTicks,
                BodyState::new
        );

        /**
         * Unlike the other withers, this one does no clamping; afterSmoking uses it to zero the
         * pending tar.
         */
        public BodyState withPendingTar(double v) {
            return new BodyState(v, dopamine, tolerance, lungCapacity, sprintTicks, recentSmokes, windowStart, quitTicks);
        }

        public BodyState withDopamine(double v) {
            // Clamped to [0, 100], so 130 becomes 100 and -5 becomes 0.
            return new BodyState(pendingTar, Math.max(0, Math.min(100, v)), tolerance, lungCapacity, sprintTicks, recentSmokes, windowStart, quitTicks);
        }

        public BodyState withTolerance(double v) {
            // Keeping tolerance in [0, 1] keeps the damping factor in dopamineEffect between 0.4
            // and 1.
            return new BodyState(pendingTar, dopamine, Math.max(0, Math.min(1, v)), lungCapacity, sprintTicks, recentSmokes, windowStart, quitTicks);
        }

        public BodyState withLungCapacity(double v) {
            return new BodyState(pendingTar, dopamine, tolerance, Math.max(0, Math.min(100, v)), sprintTicks, recentSmokes, windowStart, quitTicks);
        }

        public BodyState withSprintTicks(int v) {
            return new BodyState(pendingTar, dopamine, tolerance, lungCapacity, Math.max(0, v), recentSmokes, windowStart, quitTicks);
        }

        public BodyState withRecentSmokes(int v, long windowStartTick) {
            // The count and its window start are set together; only the count is floored at 0.
            return new BodyState(pendingTar, dopamine, tolerance, lungCapacity, sprintTicks, Math.max(0, v), windowStartTick, quitTicks);
        }

        public BodyState withQuitTicks(long v) {
            return new BodyState(pendingTar, dopamine, tolerance, lungCapacity, sprintTicks, recentSmokes, windowStart, Math.max(0, v));
        }

        /** 连抽时间窗内的连抽奖励递减 —— 第 2 / 3+ 支递减 30% / 51% */
        public double diminishingMultiplier() {
            // recentSmokes counts the cigarettes already finished in the window: 0 gives 1.0, 1
            // gives 0.7, and 2 or more gives 0.49 (0.7 × 0.7).
            return switch (Math.max(0, recentSmokes)) {
                case 0 -> 1.0;
                case 1 -> 0.7;
                default -> 0.49;
            };
        }

        /** 冲刺阈值随肺容量降低 —— 满肺 400 tick，空肺 80 tick，线性缩放。 */
        public int sprintThresholdTicks() {
            // The factor runs from 0.2 for empty lungs to 1.0 for full ones. For example, lung 50
            // gives 0.6, so the threshold is 240 ticks; the int cast truncates.
            double factor = 0.2 + 0.8 * (lungCapacity / 100.0);
            return (int)(400.0 * factor);
        }

        /**
         * 多巴胺效应缩放 —— 正常在 ±1 范围内。高耐受会**衰减**效应。
         * 返回 [-1, 1] 的乘数，1 = 满多巴胺未耐受，-1 = 严重低。
         */
        public double dopamineEffect() {
            // Worked example: dopamine 75 with tolerance 0.5 gives raw 0.5 and damped 0.5 × 0.7 =
            // 0.35.
            double raw = (dopamine - 50.0) / 50.0;  // [-1, 1]
            // 耐受衰减：高耐受场景下效应减弱
            double damped = raw * (1.0 - 0.6 * tolerance);
            // The clamp covers records built through the constructor, which bypasses the withers'
            // range checks.
            return Math.max(-1.0, Math.min(1.0, damped));
        }
    }

    // ====================== 核心衍生 ======================

    /** 焦油折算的包·年，用于癌症风险 */
    public double packYears() {
        // The config is read on every call, so changing packYearsPerCigarette rescales tar that is
        // already stored.
        return tar * SmokingConfig.get().packYearsPerCigarette;
    }

    /** 尚未入账的焦油折算的包·年 */
    public double pendingPackYears() {
        return body.pendingTar() * SmokingConfig.get().packYearsPerCigarette;
    }

    /**
     * Returns a percentage: pack-years ÷ threshold, clamped to [0, 1] and multiplied by 100. A
     * non-positive threshold returns 0 instead of dividing. For example, 15 pack-years against a
     * threshold of 30 gives 50.0, and 45 pack-years gives 100.0.
     */
    public double cancerRisk() {
        SmokingConfig cfg = SmokingConfig.get();
        if (cfg.cancerThreshold <= 0) return 0.0;
        double ratio = packYears() / cfg.cancerThreshold;
        return Math.max(0.0, Math.min(1.0, ratio)) * 100.0;
    }

    /**
     * -1 is the "not withdrawing" marker written by EMPTY and afterDeath.
     */
    public boolean isWithdrawing() { return withdrawalStartTick >= 0; }

    /**
     * The comparison is strict, so the boost is already off on the tick equal to activeUntilTick.
     */
    public boolean hasActiveBoost(long now) {
        return activeVariantId != null && now < activeUntilTick;
    }

    /**
     * Returns null while no boost is active; otherwise it resolves the stored id through the
     * variant registry.
     */
    public TobaccoVariants.Variant activeVariant(long now) {
        if (!hasActiveBoost(now)) return null;
        return TobaccoVariants.byId(activeVariantId);
    }

    // ====================== 不可变更新器 ======================

    public SmokingData withTar(double v) {
        return new SmokingData(v, addiction, carbonMonoxide, lastSmokeTick, withdrawalStartTick, peakAddiction, cancerDiagnosed, cigarettesSmoked, activeVariantId, activeUntilTick, boostMultiplier, body);
    }

    public SmokingData withAddiction(double v) {
        // Addiction is floored at 0, but the peak is compared with the raw v. A negative v
        // therefore leaves the peak unchanged, and the peak never falls.
        return new SmokingData(tar, Math.max(0, v), carbonMonoxide, lastSmokeTick, withdrawalStartTick, Math.max(peakAddiction, v), cancerDiagnosed, cigarettesSmoked, activeVariantId, activeUntilTick, boostMultiplier, body);
    }

    public SmokingData withCarbonMonoxide(double v) {
        return new SmokingData(tar, addiction, Math.max(0, v), lastSmokeTick, withdrawalStartTick, peakAddiction, cancerDiagnosed, cigarettesSmoked, activeVariantId, activeUntilTick, boostMultiplier, body);
    }

    public SmokingData withLastSmokeTick(long v) {
        return new SmokingData(tar, addiction, carbonMonoxide, v, withdrawalStartTick, peakAddiction, cancerDiagnosed, cigarettesSmoked, activeVariantId, activeUntilTick, boostMultiplier, body);
    }

    public SmokingData withWithdrawalStartTick(long v) {
        return new SmokingData(tar, addiction, carbonMonoxide, lastSmokeTick, v, peakAddiction, cancerDiagnosed, cigarettesSmoked, activeVariantId, activeUntilTick, boostMultiplier, body);
    }

    public SmokingData withCancerDiagnosed(boolean v) {
        return new SmokingData(tar, addiction, carbonMonoxide, lastSmokeTick, withdrawalStartTick, peakAddiction, v, cigarettesSmoked, activeVariantId, activeUntilTick, boostMultiplier, body);
    }

    public SmokingData withCigarettesSmoked(int v) {
        return new SmokingData(tar, addiction, carbonMonoxide, lastSmokeTick, withdrawalStartTick, peakAddiction, cancerDiagnosed, v, activeVariantId, activeUntilTick, boostMultiplier, body);
    }

    public SmokingData withActiveBoost(String variantId, long untilTick) {
        return new SmokingData(tar, addiction, carbonMonoxide, lastSmokeTick, withdrawalStartTick, peakAddiction, cancerDiagnosed, cigarettesSmoked, variantId, untilTick, boostMultiplier, body);
    }

    /**
     * Null and 0 match EMPTY, so hasActiveBoost turns false at once.
     */
    public SmokingData clearActiveBoost() {
        return withActiveBoost(null, 0L);
    }

    public SmokingData withBody(BodyState newBody) {
        return new SmokingData(tar, addiction, carbonMonoxide, lastSmokeTick, withdrawalStartTick, peakAddiction, cancerDiagnosed, cigarettesSmoked, activeVariantId, activeUntilTick, boostMultiplier, newBody);
    }

    // ====================== 复合吸烟变换 ======================

    /**
     * 单口吸烟效果 —— 每吸一口时调用。
     * 更新 pendingTar、多巴胺、耐受、肺容量，并重置冲刺计数。
     *
     * @param perPuffTar 本口焦油。
     */
    public SmokingData afterPuff(TobaccoVariants.Variant variant, long currentTick, double perPuffTar, int nicotineTicks, int totalPuffs, SmokingConfig cfg) {
        BodyState b = body;

        // 每口提升耐受，物质强度越高积累越快。
        double toleranceGain = (cfg.tolerancePerCigarette / totalPuffs) * variant.effectiveStrength();
        // Tolerance is capped at 1 but not floored. For example, tolerancePerCigarette 0.1 over 10
        // puffs at strength 1.5 adds 0.015 per puff. If totalPuffs is 0, a positive numerator
        // makes the double division infinite, and this min caps the result at 1.0.
        double newTolerance = Math.min(1.0, b.tolerance() + toleranceGain);

        // 基线多巴胺随耐受升高而下降。
        double baseline = 50.0 * (1.0 - 0.7 * newTolerance);
        // Dopamine is replaced, not accumulated: each puff sets it to baseline plus peak. For
        // example, tolerance 0.5 gives a baseline of 32.5 before the peak is added.
        double peak = variant.dopaminePeak(cfg);
        double newDopamine = Math.max(0.0, Math.min(100.0, baseline + peak));

        // 每口的肺容量损失，随物质强度放大。
        double lungLoss = (cfg.lungLossPerCigarette / totalPuffs) * variant.effectiveStrength();
        // Floored at 0; an infinite loss from totalPuffs 0 also lands on 0.
        double newLung = Math.max(0.0, b.lungCapacity() - lungLoss);

        // The constructor is used directly. recentSmokes and windowStart are carried over
        // unchanged, so a puff never advances the rapid-smoking window.
        BodyState newBody = new BodyState(
                b.pendingTar() + perPuffTar,
                newDopamine,
                newTolerance,
                newLung,
                0,  // sprintTicks 重置
                b.recentSmokes(),
                b.windowStart(),
                b.quitTicks()
        );

        // Permanent tar, addiction and the cigarette count stay untouched here. Only
        // lastSmokeTick, the active variant, its expiry (currentTick + nicotineTicks) and the
        // boost multiplier change.
        return new SmokingData(tar, addiction, carbonMonoxide, currentTick, withdrawalStartTick, peakAddiction, cancerDiagnosed, cigarettesSmoked, variant.id(), currentTick + nicotineTicks, b.diminishingMultiplier(), newBody);
    }

    /**
     * 抽完一支烟——不可逆组件。叠加 pending 到永久焦油，
     * 增加成瘾，并将 pending 与冲刺计数清零。
     */
    public SmokingData afterSmoking(TobaccoVariants.Variant variant, long currentTick, SmokingConfig cfg) {
        // 最终焦油入账：取口吸累计得到的 pending 与变种名义焦油的较大者
        double thisCigarette = Math.max(body.pendingTar(), variant.packYearsPerCigarette());
        // For example, pending 0.8 against a nominal 1.0 adds 1.0, while pending 1.2 adds 1.2. A
        // cigarette cut short is still charged the nominal amount.
        double newTar = tar + thisCigarette;
        // This bypasses withAddiction, so there is no floor at 0; the peak is updated on the next
        // line instead.
        double newAddiction = addiction + cfg.addictionPerCigarette * variant.addictionMultiplier();
        double newPeak = Math.max(peakAddiction, newAddiction);

        // Boost expiry uses variant.nicotineTicks() here, not a caller-supplied value. The body
        // keeps its dopamine, tolerance, lung capacity and window; only pending tar and sprint
        // ticks are zeroed.
        return new SmokingData(
                newTar, newAddiction, carbonMonoxide,
                currentTick, withdrawalStartTick, newPeak,
                cancerDiagnosed, cigarettesSmoked + 1,
                variant.id(), currentTick + variant.nicotineTicks(),
                body.diminishingMultiplier(),
                body.withPendingTar(0.0).withSprintTicks(0));
    }

    /** 死亡后按比例保留焦油与成瘾，体内状态重置。 */
    public SmokingData afterDeath() {
        // Withdrawal, carbon monoxide, the boost and the body are reset. lastSmokeTick,
        // peakAddiction, the diagnosis and the cigarette count survive. For example, a kept-tar
        // fraction of 0.5 turns 40 tar into 20.
        return new SmokingData(
                tar * SmokingConfig.get().tarKeptOnDeath,
                addiction * SmokingConfig.get().addictionKeptOnDeath,
                0.0,
                lastSmokeTick, -1L, peakAddiction, cancerDiagnosed,
                cigarettesSmoked, null, 0L, 1.0, BodyState.FRESH);
    }

    // ====================== 编解码 ======================

    public static final Codec<SmokingData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.DOUBLE.optionalFieldOf("tar", 0.0).forGetter(SmokingData::tar),
            Codec.DOUBLE.optionalFieldOf("addiction", 0.0).forGetter(SmokingData::addiction),
            Codec.DOUBLE.optionalFieldOf("carbon_monoxide", 0.0).forGetter(SmokingData::carbonMonoxide),
            Codec.LONG.optionalFieldOf("last_smoke_tick", -1L).forGetter(SmokingData::lastSmokeTick),
            Codec.LONG.optionalFieldOf("withdrawal_start_tick", -1L).forGetter(SmokingData::withdrawalStartTick),
            Codec.DOUBLE.optionalFieldOf("peak_addiction", 0.0).forGetter(SmokingData::peakAddiction),
            Codec.BOOL.optionalFieldOf("cancer_diagnosed", false).forGetter(SmokingData::cancerDiagnosed),
            Codec.INT.optionalFieldOf("cigarettes_smoked", 0).forGetter(SmokingData::cigarettesSmoked),
            Codec.STRING.optionalFieldOf("active_variant").forGetter(d -> Optional.ofNullable(d.activeVariantId())),
            Codec.LONG.optionalFieldOf("active_until_tick", 0L).forGetter(SmokingData::activeUntilTick),
            Codec.DOUBLE.optionalFieldOf("boost_multiplier", 1.0).forGetter(SmokingData::boostMultiplier),
            BodyState.CODEC.optionalFieldOf("body", BodyState.FRESH).forGetter(SmokingData::body)
    ).apply(inst, (tar, addict, co, last, wStart, peak, cancer, smoked, variant, untilTick, mult, body) -> new SmokingData(
            tar, addict, co, last, wStart, peak, cancer, smoked, variant.orElse(null), untilTick, mult, body
    )));

    /**
     * As in CODEC, the nullable variant id travels as an Optional and is turned back into null on
     * decode. The order of the twelve fields must match on both ends.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SmokingData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, SmokingData::tar,
            ByteBufCodecs.DOUBLE, SmokingData::addiction,
            ByteBufCodecs.DOUBLE, SmokingData::carbonMonoxide,
            ByteBufCodecs.VAR_LONG, SmokingData::lastSmokeTick,
            ByteBufCodecs.VAR_LONG, SmokingData::withdrawalStartTick,
            ByteBufCodecs.DOUBLE, SmokingData::peakAddiction,
            ByteBufCodecs.BOOL, SmokingData::cancerDiagnosed,
            ByteBufCodecs.VAR_INT, SmokingData::cigarettesSmoked,
            ByteBufCodecs.optional(ByteBufCodecs.STRING_UTF8), d -> Optional.ofNullable(d.activeVariantId()),
            ByteBufCodecs.VAR_LONG, SmokingData::activeUntilTick,
            ByteBufCodecs.DOUBLE, SmokingData::boostMultiplier,
            BodyState.STREAM_CODEC, SmokingData::body,
            (tar, addict, co, last, wStart, peak, cancer, smoked, variant, untilTick, mult, body) -> new SmokingData(
                    tar, addict, co, last, wStart, peak, cancer, smoked, variant.orElse(null), untilTick, mult, body
            )
    );
}
