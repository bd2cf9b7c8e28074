/*
 * Registers every item. For each tobacco variant it registers an unlit cigarette, a lit cigarette
 * and a pack; then it registers seven shared items and finally one creative tab listing them all.
 * Each variant item's id is variantId_kind under welletia, built the same way for its
 * Item.Properties and its registry key. The three items are stored in maps keyed by variant id and
 * bound back into TobaccoVariants. The pack is handed its plain cigarette item, so the plain one
 * is registered first. The maps start empty, so register() must run before cigaretteOf, litOf or
 * the tab icon are used.
 */
package com.welletia;

import com.welletia.item.CigarItem;
import com.welletia.item.CigaretteItem;
import com.welletia.item.LighterItem;
import com.welletia.item.NicotineAidItem;
import com.welletia.item.PackItem;
import com.welletia.item.PipeItem;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * 物品注册。
 *
 * 多牌子：遍历 {@link TobaccoVariants#all()}
 * 给每种牌子各造一份「纸烟 + 点燃纸烟 + 烟盒」三件套，并通过全局 Map 精确查找
 * （{@link #CIGARETTES} / {@link #LIT_CIGARETTES} / {@link #PACKS}）。
 *
 * 通用物品（打火机/烟斗/雪茄/尼古丁替代品等）保持单例。
 */
public final class ModItems {

    /** 一包烟默认含 20 支 */
    public static final int CIGARETTES_PER_PACK = 20;

    // 通用项（单例）
    public static Item LIGHTER;
    public static Item CIGARETTE_BUTT;
    public static Item CIGARETTE_PACK_EMPTY;
    public static Item PIPE;
    public static Item CIGAR;
    public static Item NICOTINE_GUM;
    public static Item NICOTINE_PATCH;

    // 多牌子精确查找（variantId -> Item）
    public static final Map<String, Item> CIGARETTES = new LinkedHashMap<>();
    public static final Map<String, Item> LIT_CIGARETTES = new LinkedHashMap<>();
    public static final Map<String, Item> PACKS = new LinkedHashMap<>();

    private ModItems() {}

    public static void register() {
        // 1) 多牌子纸烟 / 点燃 / 烟盒
        for (TobaccoVariants.Variant v : TobaccoVariants.all()) {
            // The plain and lit forms differ in the boolean passed: false here, true below, with
            // the same variant id and trailing 1.0.
            Item plain = register(v.id(), "cigarette", new CigaretteItem(
                    props("cigarette", v.id()).stacksTo(64), false, v.id(), 1.0));
            // Durability is sized from the variant's burnTicks with a floor of 20, so burnTicks 15
            // gives 20 and 300 gives 300. Rarity follows the variant's strength.
            Item lit = register(v.id(), "cigarette_lit", new CigaretteItem(
                    props("cigarette_lit", v.id()).stacksTo(1)
                            .durability(Math.max(20, v.burnTicks())).rarity(rarityFor(v)),
                    true, v.id(), 1.0));
            // A pack gets CIGARETTES_PER_PACK, 20, as its durability and keeps a reference to this
            // variant's plain cigarette, which is why plain is registered first.
            Item pack = register(v.id(), "pack", new PackItem(
                    props("pack", v.id()).stacksTo(1).durability(CIGARETTES_PER_PACK), v.id(), plain));

            CIGARETTES.put(v.id(), plain);
            LIT_CIGARETTES.put(v.id(), lit);
            PACKS.put(v.id(), pack);

            // 绑定到变体表
            TobaccoVariants.bindItem(idFor("cigarette", v.id()), v);
            TobaccoVariants.bindItem(idFor("cigarette_lit", v.id()), v);
            TobaccoVariants.bindItem(idFor("pack", v.id()), v);
        }

        // 2) 通用物品
        LIGHTER = registerSingle("lighter", new LighterItem(
                props("lighter", null).stacksTo(1).durability(128)));
        CIGARETTE_BUTT = registerSingle("cigarette_butt",
                new Item(props("cigarette_butt", null).stacksTo(64)));
        CIGARETTE_PACK_EMPTY = registerSingle("cigarette_pack_empty",
                new Item(props("cigarette_pack_empty", null).stacksTo(64)));
        PIPE = registerSingle("pipe",
                new PipeItem(props("pipe", null).stacksTo(1).durability(64).rarity(Rarity.UNCOMMON)));
        CIGAR = registerSingle("cigar",
                new CigarItem(props("cigar", null).stacksTo(16).rarity(Rarity.RARE)));
        NICOTINE_GUM = registerSingle("nicotine_gum",
                NicotineAidItem.gum(props("nicotine_gum", null).stacksTo(16)));
        NICOTINE_PATCH = registerSingle("nicotine_patch",
                NicotineAidItem.patch(props("nicotine_patch", null).stacksTo(8)));

        registerCreativeTab();
        // The logged total counts three items per variant plus the seven shared ones; with 4
        // variants it prints 19.
        WelleTia.LOGGER.info("[Smoking Mod] 已注册 {} 个牌号 × 3 件套 + 7 件通用物品（共 {} 个物品）",
                TobaccoVariants.all().size(), CIGARETTES.size() * 3 + 7);
    }

    // ---- 工具 ----

    private static Rarity rarityFor(TobaccoVariants.Variant v) {
        // Thresholds are checked from the highest down: strength 0.97 gives RARE, 0.85 gives
        // UNCOMMON, 0.5 gives COMMON, and exactly 0.80 already counts as UNCOMMON.
        if (v.strength() >= 0.95) return Rarity.RARE;
        if (v.strength() >= 0.80) return Rarity.UNCOMMON;
        return Rarity.COMMON;
    }

    /**
     * For example, variant "red" and kind "pack" give welletia:red_pack.
     */
    private static Identifier idFor(String kind, String variantId) {
        return Identifier.fromNamespaceAndPath("welletia", variantId + "_" + kind);
    }

    private static Identifier idForSingle(String name) {
        return Identifier.fromNamespaceAndPath("welletia", name);
    }

    /**
     * The kind and variantId given here must match what register or registerSingle later receives,
     * so that the id set on the Properties equals the registry key.
     */
    private static Item.Properties props(String kind, String variantId) {
        Identifier id = variantId == null ? idForSingle(kind) : idFor(kind, variantId);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        return new Item.Properties().setId(key);
    }

    private static Item register(String variantId, String kind, Item item) {
        Identifier id = idFor(kind, variantId);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }

    private static Item registerSingle(String name, Item item) {
        Identifier id = idForSingle(name);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }

    /**
     * Returns null for an unknown variant id, or for any id before register() has filled the maps.
     */
    public static Item cigaretteOf(String variantId) {
        return CIGARETTES.get(variantId);
    }

    public static Item litOf(String variantId) {
        return LIT_CIGARETTES.get(variantId);
    }

    private static void registerCreativeTab() {
        Identifier tabId = Identifier.fromNamespaceAndPath("welletia", "smoking");
        ResourceKey<CreativeModeTab> tabKey = ResourceKey.create(Registries.CREATIVE_MODE_TAB, tabId);
        // The tab sits in the top row at column 7.
        CreativeModeTab tab = CreativeModeTab.builder(CreativeModeTab.Row.TOP, 7)
                .title(Component.translatable("itemGroup.welletia.smoking"))
                .icon(() -> new ItemStack(cigaretteOf(TobaccoVariants.all().get(0).id())))
                .displayItems((params, output) -> {
                    // Each variant is listed as pack, plain, then lit, in TobaccoVariants.all()
                    // order, followed by the shared items. The icon uses the first variant's plain
                    // cigarette, so at least one variant must exist.
                    for (TobaccoVariants.Variant v : TobaccoVariants.all()) {
                        output.accept(PACKS.get(v.id()));
                        output.accept(CIGARETTES.get(v.id()));
                        output.accept(LIT_CIGARETTES.get(v.id()));
                    }
                    output.accept(LIGHTER);
                    output.accept(PIPE);
                    output.accept(CIGAR);
                    output.accept(NICOTINE_GUM);
                    output.accept(NICOTINE_PATCH);
                    output.accept(CIGARETTE_BUTT);
                    output.accept(CIGARETTE_PACK_EMPTY);
                })
                .build();
        // The tab is registered after every item exists, and its contents are built only when the
        // display callback runs.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, tabKey, tab);
    }
}
