/*
 * Holds the fixed set of tobacco brands as Variant records, registered by the static block in
 * declaration order, and derives gameplay values from each brand's strength, harm, joy bias and
 * type. Lookups go by brand id, or by item id once bindItem has mapped it, and return null for a
 * null or unknown key; fallback() gives a brand kept outside the id map. The derived values read
 * SmokingConfig on every call, so toggling brandDifferences or changing a config value takes
 * effect without rebuilding any record.
 */
package com.welletia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * 品牌身份注册表：按 id / 物品 id 查品牌，以及各品牌的强度、危害与效果计算。
 */
public final class TobaccoVariants {

    /** 烟草类型：影响燃烧时长与各项效果倍率。 */
    public enum TobaccoType {
        FLUE_CURED("烤烟型"),
        BLENDED("混合型"),
        SLIM("细支"),
        MENTHOL("薄荷型");

        public final String label;
        TobaccoType(String label) { this.label = label; }

        /** 燃烧时长倍率：细支更短。 */
        public double burnTimeMultiplier() {
            // Only SLIM shortens the burn, to 0.45×; every other type gives 1.0.
            return switch (this) {
                case SLIM -> 0.45;
                case MENTHOL -> 1.0;
                default -> 1.0;
            };
        }

        /** 烟气危害倍率。 */
        public double harmMultiplier() {
            // No default branch: the switch covers all four constants, so a new type will not
            // compile until it is given a multiplier here.
            return switch (this) {
                case FLUE_CURED -> 1.0;
                case BLENDED -> 1.1;
                case SLIM -> 0.75;
                case MENTHOL -> 1.15;
            };
        }
    }

    /** 品牌附带的负面效果。 */
    public enum BrandDebuff {
        NONE, COUGH, DIZZY, THIRSTY, SWEAT,
    }

    /** 单个品牌：身份、强度/危害、配色与风味描述。 */
    public record Variant(String id, String displayName, TobaccoType type,
                           double strength, double harm, double joyBias,
                           int packColorTop, int packColorAccent,
                           String flavorNote, BrandDebuff debuff,
                           boolean isForeign) {
        /**
         * 关总开关时所有品牌的强度与危害一律按 1.0 计。
         */
        private static boolean diffsOn() { return SmokingConfig.get().brandDifferences; }
        /**
         * With brandDifferences off both return 1.0 for every brand, which evens out every value
         * derived from them; joyBias and the type multipliers are not affected.
         */
        public double effectiveStrength() { return diffsOn() ? strength : 1.0; }
        public double effectiveHarm() { return diffsOn() ? harm : 1.0; }

        /** 每支烟计入的包年。 */
        public double packYearsPerCigarette() { return effectiveHarm() * type.harmMultiplier(); }
        /** 成瘾增长乘数——品牌强度越高，累积越快。 */
        public double addictionMultiplier() { return 0.6 + effectiveStrength() * 0.5; }
        /** 单支 CO 倍率——烟气毒性。 */
        public double coMultiplier() { return effectiveHarm() * type.harmMultiplier(); }
        /** 每口多巴胺峰值。 */
        public double dopaminePeak(SmokingConfig cfg) {
            // Example with differences on: nanjing_slim gives dopaminePerPuff × 0.67 × 1.25 ≈ 0.84
            // × dopaminePerPuff.
            return cfg.dopaminePerPuff * effectiveStrength() * joyBias;
        }

        /** 尼古丁 buff 总时长（tick）。 */
        public int nicotineTicks() {
            int base = SmokingConfig.get().nicotineDurationTicks;
            // Uses the same 0.6 + strength × 0.5 factor as addictionMultiplier: strength 1.0 gives
            // 1.1 × base, strength 0.42 gives 0.81 × base, and the result is truncated.
            return (int) (base * (0.6 + effectiveStrength() * 0.5));
        }
        /** 移速加成（倍率数）。 */
        public double speedBonus() { return SmokingConfig.get().nicotineSpeedBonus * effectiveStrength(); }
        /** 攻速加成（倍率数）。 */
        public double attackSpeedBonus() {
            // Each bonus method keeps its own per-type bias table; this one favours flue-cured and
            // tones down menthol.
            double typeBias = switch (type) { case FLUE_CURED -> 1.15; case BLENDED -> 0.85;
                case SLIM -> 1.0; case MENTHOL -> 0.75; };
            return SmokingConfig.get().nicotineAttackSpeedBonus * effectiveStrength() * typeBias;
        }
        /** 急迫加成。 */
        public double hasteBonus() {
            double typeBias = switch (type) { case FLUE_CURED -> 1.0; case BLENDED -> 1.1;
                case SLIM -> 0.9; case MENTHOL -> 0.8; };
            return SmokingConfig.get().nicotineHasteBonus * effectiveStrength() * typeBias;
        }
        /** 攻击伤害加成（倍率数）。 */
        public double damageBonus() {
            double typeBias = switch (type) { case FLUE_CURED -> 1.1; case BLENDED -> 1.0;
                case SLIM -> 0.9; case MENTHOL -> 0.7; };
            return SmokingConfig.get().nicotineDamageBonus * effectiveStrength() * typeBias;
        }
        /** 燃烧时长（tick）。 */
        public int burnTicks() {
            // Ignores brand strength and config: FLUE_CURED 300, BLENDED 300 × 1.25 = 375, SLIM
            // 300 × 0.45 = 135, MENTHOL 300 × 1.0 × 0.9 = 270 ticks.
            double base = 300.0;
            double typeBias = switch (type) {
                case BLENDED -> 1.25;
                case MENTHOL -> 0.9;
                default -> 1.0;
            };
            return (int) (base * type.burnTimeMultiplier() * typeBias);
        }

        /** 所有品牌都带烟包。 */
        public boolean hasPack() { return true; }
    }

    // ---- 注册表（保持插入顺序）----
    private static final Map<String, Variant> BY_ID = new LinkedHashMap<>();
    /**
     * Kept in step with BY_ID by add(), in the same registration order.
     */
    private static final List<Variant> ALL = new ArrayList<>();

    /**
     * Returns an unmodifiable snapshot, so callers cannot alter the registry through it.
     */
    public static List<Variant> all() { return List.copyOf(ALL); }

    /**
     * Null-safe; an unknown id also yields null rather than the fallback.
     */
    public static Variant byId(String id) { return id == null ? null : BY_ID.get(id); }

    /** 反查 Identifier → Variant，由 {@link #bindItem} 登记。 */
    private static final Map<Identifier, Variant> BY_ITEM = new LinkedHashMap<>();
    /**
     * Binding the same item id again replaces the earlier brand.
     */
    public static void bindItem(Identifier itemId, Variant variant) {
        BY_ITEM.put(itemId, variant);
    }
    public static Variant byItemId(Identifier itemId) {
        return itemId == null ? null : BY_ITEM.get(itemId);
    }
    public static Variant byItemId(String namespace, String path) {
        if (namespace == null || path == null) return null;
        return byItemId(Identifier.fromNamespaceAndPath(namespace, path));
    }

    /** 兜底 variant，不入 {@link #BY_ID}。 */
    private static final Variant FALLBACK = new Variant(
            "__fallback", "未知烟草", TobaccoType.FLUE_CURED,
            0.8, 0.9, 1.0,
            0x8A8A94, 0xFFFFFF, "没有标签的一根烟",
            BrandDebuff.NONE, false);
    /**
     * The fallback is reachable only through this method, since byId never returns it.
     */
    public static Variant fallback() { return FALLBACK; }

    // ---- 品牌注册：登记 BY_ID / ALL ----
    /** 同 id 重复登记直接抛出。 */
    private static void add(Variant v) {
        // A duplicate id throws during class initialization, which surfaces as an
        // ExceptionInInitializerError on first use of the class.
        if (BY_ID.containsKey(v.id())) {
            throw new IllegalStateException("重复的牌号 id: " + v.id());
        }
        BY_ID.put(v.id(), v);
        ALL.add(v);
    }

    static {
        // Registration order here is the order all() returns.
        add(new Variant("zhonghua", "中华",
                TobaccoType.FLUE_CURED,
                0.83, 0.92, 1.0,
                0xC62828, 0xFFD54A,
                "醇厚饱满，标志性梅子香，微回甜。劲道中上但极稳",
                BrandDebuff.SWEAT, false));

        add(new Variant("furongwang", "芙蓉王",
                TobaccoType.FLUE_CURED,
                1.0, 0.92, 1.0,
                0x1D4F8C, 0xFFD54A,
                "硬黄经典。烟气饱满绵密，湘系焦甜本香，劲道足而不呛",
                BrandDebuff.NONE, false));

        add(new Variant("hongshuangxi", "红双喜",
                TobaccoType.FLUE_CURED,
                0.92, 1.0, 1.0,
                0xC62828, 0xFFF2C0,
                "上海老牌口粮。浓香醇厚、劲大，抽完喉咙发紧",
                BrandDebuff.COUGH, false));

        add(new Variant("hongtashan", "红塔山",
                TobaccoType.FLUE_CURED,
                0.88, 0.88, 1.0,
                0xC62828, 0xFFFFFF,
                "经典1956。醇厚劲足、香气浓，烟气偏干",
                BrandDebuff.THIRSTY, false));

        add(new Variant("huanghelou", "黄鹤楼",
                TobaccoType.FLUE_CURED,
                0.92, 0.92, 1.0,
                0xC9A01E, 0x2E1E14,
                "淡雅香型代表。入口绵顺、刺激轻，回味甘甜",
                BrandDebuff.NONE, false));

        add(new Variant("yunyan", "云烟",
                TobaccoType.FLUE_CURED,
                0.92, 0.88, 1.0,
                0xFFFFFF, 0xC62828,
                "云南本香醇厚，带清甜韵。劲道适中，解瘾直接",
                BrandDebuff.NONE, false));

        add(new Variant("yuxi", "玉溪",
                TobaccoType.FLUE_CURED,
                0.79, 0.88, 1.0,
                0xC9A01E, 0x43D17A,
                "清香型标杆。柔和细腻、干净回甜，劲道中柔",
                BrandDebuff.NONE, false));

        // The only brand with joyBias above 1.0, raising its dopamine per puff despite low
        // strength.
        add(new Variant("nanjing_slim", "南京（细支）",
                TobaccoType.SLIM,
                0.67, 0.67, 1.25,
                0x43D17A, 0xFFFFFF,
                "炫赫门。网红甜嘴：滤嘴微甜，烟气细腻柔和，劲小味淡",
                BrandDebuff.NONE, false));


        add(new Variant("zhongnanhai", "中南海",
                TobaccoType.BLENDED,
                0.58, 0.67, 1.0,
                0x9FC4D4, 0xFFFFFF,
                "低焦油混合型。清淡微甜，活性炭滤嘴，不呛",
                BrandDebuff.NONE, false));

        add(new Variant("hongtashan_mild", "红塔山（混合）",
                TobaccoType.BLENDED,
                0.67, 0.67, 1.0,
                0x5A5A63, 0xC62828,
                "软经典100淡味。红塔山系里更柔更轻的一款",
                BrandDebuff.NONE, false));

        // The only brand with isForeign set.
        add(new Variant("marlboro", "万宝路",
                TobaccoType.BLENDED,
                0.8, 1.0, 1.0,
                0x262B2B, 0xC62828,
                "混合型浓烈杀瘾，特有旱烟粗犷味，木质尾调",
                BrandDebuff.SWEAT, true));

        // Lowest strength and harm in the table, 0.42 each, so it gives the weakest bonuses and
        // the least harm while brand differences are on.
        add(new Variant("green_menthol", "绿盒（薄荷）",
                TobaccoType.MENTHOL,
                0.42, 0.42, 1.0,
                0x43D17A, 0xE8F4F8,
                "清凉薄荷，极淡极柔。凉感压住了冲劲，嗓子几乎没负担",
                BrandDebuff.NONE, false));

    }
}
