/*
 * Lets a sneaking player hand a cigar, an unlit cigarette or one cigarette drawn from a pack to
 * another player within five blocks, by throwing it as an item entity that only the target may
 * pick up at first. onUseEntity filters and rate-limits the offer per giver, builds the gift
 * stack, lights it when the giver carries a lighter, tags it with the giver's name and game tick,
 * throws it and sends the messages. The end-of-tick handler then opens each thrown gift to
 * everyone once its exclusive window ends, or forgets it when the entity is gone. giftTooltipLine
 * and isGiftBoostActive read the tag back later, and register must run for any of this to be wired
 * up.
 */
package com.welletia;

import com.welletia.item.CigarItem;
import com.welletia.item.CigaretteItem;
import com.welletia.item.LighterItem;
import com.welletia.item.PackItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 社交吸烟：拿着香烟/烟包/雪茄潜行右键玩家 = 给对方递烟。
 *
 * <p>递出的烟带 {@code CUSTOM_DATA}{@code {giftedBy, giftTick}}；{@code giftTick} 与当前 gameTime
 * 的差值 ≤ {@link SmokingConfig#giftBoostMinutes} 分钟时，递烟增益仍有效。</p>
 *
 * <p>适用于：散烟（赠送者带着打火机时递出点好的）/ 烟包的一根（从烟包抽）/ 雪茄整支。</p>
 */
public final class SocialSmoking {
    /**
     * Static helper only; all state lives in the static maps below, which are touched only from
     * event callbacks. LAST_OFFER is also read on the client thread in singleplayer, so it is
     * concurrent.
     */
    private SocialSmoking() {}

    /**
     * Giver UUID to the game time of their last completed offer; it is written only after an offer
     * passes every check and is removed when that player disconnects, so reconnecting also resets
     * the cooldown.
     */
    private static final Map<UUID, Long> LAST_OFFER = new ConcurrentHashMap<>();
    /**
     * Must match the number of "welletia.social.offer.N" translation keys, since the index is
     * drawn from 0 to PHRASE_COUNT - 1.
     */
    private static final int PHRASE_COUNT = 6;

    // ---- 递烟抛物线：调手感改这里 ----
    /** 抛出初速下限 / 上限。 */
    private static final double THROW_POWER_MIN = 0.30;
    /**
     * Throw speed is MIN + dist × 0.04 clamped to this range, so the cap is reached at five
     * blocks: 0.30 + 5 × 0.04 = 0.50.
     */
    private static final double THROW_POWER_MAX = 0.50;
    /** 定向递的烟在丢出后 ~5 秒内只能给目标捡（tick 预算 = 5s × 20）。 */
    private static final long EXCLUSIVE_TICKS = 100L;
    /** itemUUID → 过了这个 gameTime 就可以被任何人捡。 */
    private static final Map<UUID, Long> PENDING_GIFTS = new HashMap<>();

    /**
     * Hooks three callbacks: entity use for the offer itself, end of server tick for releasing
     * thrown gifts, and disconnect for cooldown cleanup.
     */
    public static void register() {
        UseEntityCallback.EVENT.register(SocialSmoking::onUseEntity);
        ServerTickEvents.END_SERVER_TICK.register(SocialSmoking::tickPendingGifts);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                LAST_OFFER.remove(handler.getPlayer().getUUID()));
    }

    /**
     * PASS leaves the click to other handlers and vanilla; SUCCESS consumes it. Runs on both
     * logical sides, but only the server mutates items and spawns entities.
     */
    private static InteractionResult onUseEntity(Player player, Level level,
                                                 InteractionHand hand, Entity entity,
                                                 EntityHitResult hitResult) {
        SmokingConfig cfg = SmokingConfig.get();
        if (!cfg.socialSmokingEnabled) return InteractionResult.PASS;
        if (!player.isShiftKeyDown()) return InteractionResult.PASS;
        if (!(entity instanceof Player target)) return InteractionResult.PASS;
        if (player.isSpectator() || target.isSpectator()) return InteractionResult.PASS;
        if (!player.isAlive() || !target.isAlive()) return InteractionResult.PASS;
        // 严格 ≤ 5 格。
        if (player.distanceTo(target) > 5.0f) return InteractionResult.PASS;

        // 只对 烟系列物品 触发；其它物品保持默认行为。
        ItemStack held = player.getItemInHand(hand);
        boolean isCigar  = held.getItem() instanceof CigarItem;
        // A cigarette counts only when unlit and with a brand id; lit ones fall through to PASS.
        boolean isUnlitCigarette = held.getItem() instanceof CigaretteItem cig
                && !cig.isLit() && cig.variantId() != null;
        boolean isPack   = held.getItem() instanceof PackItem;
        if (!isCigar && !isUnlitCigarette && !isPack) return InteractionResult.PASS;

        // Cooldown is counted in game ticks: with socialCooldownSeconds = 3 the limit is 60 ticks,
        // so an offer at tick 1000 blocks further offers until tick 1060.
        long now = level.getGameTime();
        Long last = LAST_OFFER.get(player.getUUID());
        if (last != null && (now - last) < (long) (cfg.socialCooldownSeconds * 20.0)) {
            if (!level.isClientSide()) {
                ((ServerPlayer) player).sendOverlayMessage(
                        Component.translatable("welletia.social.cooldown")
                                .withStyle(ChatFormatting.GRAY));
            }
            // Returning SUCCESS during cooldown still swallows the click, so no default
            // interaction with the target happens.
            return InteractionResult.SUCCESS;
        }

        // From here on the code is server-only, which is what makes the ServerPlayer and
        // ServerLevel casts below valid.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        ServerPlayer sp = (ServerPlayer) player;
        ServerPlayer tp = (ServerPlayer) target;
        ServerLevel sl = (ServerLevel) level;

        // ---- 1. 准备要递的物品 ----
        ItemStack gift;
        if (isCigar) {
            // split(1) removes one item from the held stack and returns it as a separate one-item
            // stack; the held stack may become empty.
            gift = held.split(1);                                       // 雪茄整支递
        } else if (isUnlitCigarette) {
            gift = held.split(1);                                       // 散烟递 1
        } else {
            // 烟包：抽一根
            int damage = held.getDamageValue();
            int max = held.getMaxDamage();
            if (damage >= max) {
                sp.sendOverlayMessage(Component.translatable("welletia.social.empty_pack")
                        .withStyle(ChatFormatting.GRAY));
                return InteractionResult.SUCCESS;
            }
            // The pack itself stays in hand; the gift is a fresh cigarette of the pack's brand.
            gift = new ItemStack(ModItems.cigaretteOf(((PackItem) held.getItem()).variant().id()), 1);
            int newDamage = damage + 1;
            // Example with max 20: damage 19 gives one cigarette and newDamage 20 swaps the pack
            // for an empty pack item; damage 5 just becomes 6.
            if (newDamage >= max) {
                player.setItemInHand(hand, new ItemStack(ModItems.CIGARETTE_PACK_EMPTY, 1));
            } else {
                held.setDamageValue(newDamage);
            }
        }
        // Bails out before the cooldown is recorded, so a failed gift does not start the cooldown.
        if (gift.isEmpty()) return InteractionResult.PASS;

        // ---- 2. 赠送者背包里有打火机时，直接把散烟点好（抛出的就是可吸的点火形态）----
        boolean litByGiver = false;
        // Only cigarettes, including one drawn from a pack, are lit this way; cigars are thrown as
        // they are.
        if (gift.getItem() instanceof CigaretteItem giftCig
                && !giftCig.isLit() && giftCig.variantId() != null && hasLighter(sp)) {
            Item litItem = ModItems.litOf(giftCig.variantId());
            // When no lit form is registered for the brand, the unlit cigarette is thrown and
            // litByGiver stays false, so no lighter sound or lit hint follows.
            if (litItem != null) {
                gift = new ItemStack(litItem, 1);
                litByGiver = true;
            }
        }

        // ---- 3. 记录冷却 ----
        LAST_OFFER.put(sp.getUUID(), now);

        // Plays the arm swing so both sides see the throw.
        sp.swing(hand, SwingAnimation.DEFAULT, true);

        // ---- 4. 打标签 giftedBy + giftTick ----
        String giverName = sp.getName().getString();
        // The new tag replaces the gift's whole CUSTOM_DATA, so older data carried from the held
        // stack is dropped; isGiftBoostActive and giftTooltipLine read these two keys.
        CompoundTag tag = new CompoundTag();
        tag.putString("giftedBy", giverName);
        tag.putLong("giftTick", now);
        gift.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        // ---- 5. 丢出一根烟，朝目标身体飞（抛物线）----
        // 起点：赠送者眼睛位置；终点：目标胸部；物体 pickupDelay 给一点空白避免被瞬捡。
        Vec3 from = sp.getEyePosition();
        // Aims at 60 % of the target's bounding-box height, roughly chest level.
        Vec3 to = new Vec3(tp.getX(), tp.getY() + tp.getBbHeight() * 0.6, tp.getZ());
        Vec3 dir = to.subtract(from);
        // Distance is taken before normalizing, since it drives both speed and arc below.
        double dist = dir.length();
        dir = dir.normalize();
        // 根据距离自适应初速：近处柔、远处有力；并加上向上的 y 初速提供弧度。
        double power = Math.max(THROW_POWER_MIN, Math.min(THROW_POWER_MAX, THROW_POWER_MIN + dist * 0.04));
        // Extra upward speed grows with distance to give the arc: at 2.5 blocks it is 0.08 + 0.05
        // = 0.13.
        Vec3 vel = dir.scale(power).add(0.0, 0.08 + dist * 0.02, 0.0);
        // Spawns slightly below eye level so the item leaves from about the hand.
        ItemEntity thrown = new ItemEntity(sl, from.x, from.y - 0.2, from.z, gift);
        thrown.setDeltaMovement(vel);
        // A 10-tick pickup delay stops the item from being collected the instant it spawns.
        thrown.setPickUpDelay(10);
        thrown.setTarget(tp.getUUID());     // 只有目标本人可捡
        // The item must exist before its UUID is recorded for the release timer.
        sl.addFreshEntity(thrown);
        // 排他窗口：~5s 后任何人都能捡
        PENDING_GIFTS.put(thrown.getUUID(), now + EXCLUSIVE_TICKS);

        // ---- 6. 粒子沿线抛出：少量烟雾沿 from → to 均匀采样 ----
        for (int i = 1; i <= 3; i++) {
            // i / 4.0 for i = 1..3 samples the 25 %, 50 % and 75 % points, leaving out both
            // endpoints.
            Vec3 p = from.lerp(to, i / 4.0);
            sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, p.x, p.y, p.z,
                    1, 0.03, 0.03, 0.03, 0.0);
        }
        // A null player means everyone in range hears it, the giver included.
        sl.playSound(null, from.x, from.y, from.z,
                SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.4f, 1.3f);
        if (litByGiver) {
            sl.playSound(null, from.x, from.y, from.z,
                    SoundEvents.FLINTANDSTEEL_USE, SoundSource.PLAYERS, 0.6f, 1.0f);
        }

        // ---- 7. 台词 + overlay ----
        Component brand = gift.getHoverName();
        // idx runs 0..PHRASE_COUNT-1 and picks one of the offer lines.
        int idx = sl.getRandom().nextInt(PHRASE_COUNT);
        tp.sendSystemMessage(Component.translatable("welletia.social.offer." + idx, sp.getName(), brand)
                .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
        // overlay 提示接收者去捡递来的烟
        tp.sendOverlayMessage(Component.translatable(litByGiver
                        ? "welletia.social.offer.hint_lit"
                        : "welletia.social.offer.hint",
                        sp.getName(), brand)
                .withStyle(ChatFormatting.GOLD));

        // 赠送者也留个小印记，方便回忆
        sp.sendOverlayMessage(Component.translatable("welletia.social.offer.receipt",
                tp.getName(), brand).withStyle(ChatFormatting.GRAY));

        // The offer completed, so the click is consumed.
        return InteractionResult.SUCCESS;
    }

    /**
     * Scans every slot the inventory reports and stops at the first lighter; false when none is
     * found.
     */
    private static boolean hasLighter(Player player) {
        var inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).getItem() instanceof LighterItem) return true;
        }
        return false;
    }

    /**
     * 每 tick 扫一遍 {@link #PENDING_GIFTS}：到期的递烟项 pickupDelay 归零、targetUuid 清空，
     * 任何恰好路过的玩家都能捡这根烟。
     */
    private static void tickPendingGifts(MinecraftServer server) {
        // Skips the scan on most ticks, when nothing is pending.
        if (PENDING_GIFTS.isEmpty()) return;
        // Removal goes through the iterator so the map can shrink while being walked.
        var it = PENDING_GIFTS.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            // 跨所有维度找对应实体（物品可能已被捡/消失）
            boolean freed = false;
            // Each level is searched because getEntity only finds entities in that level.
            for (ServerLevel sl : server.getAllLevels()) {
                if (!(sl.getEntity(e.getKey()) instanceof ItemEntity ie)) continue;
                // A dead item or one with an emptied stack has been taken or is gone, so its entry
                // is dropped.
                if (!ie.isAlive() || ie.getItem().isEmpty()) {
                    it.remove(); freed = true; break;
                }
                // Expiry uses that level's game time; clearing the target and delay lets anyone
                // pick the item up.
                if (sl.getGameTime() >= e.getValue()) {
                    ie.setTarget(null);
                    ie.setPickUpDelay(0);
                    it.remove();
                }
                // Found but not yet expired: the entry stays and the search stops; freed here only
                // marks that the entity was found.
                freed = true; break;
            }
            // Not found in any level, so the entry is dropped and never checked again.
            if (!freed) it.remove();  // 实体已不在任何维度
        }
    }

    /**
     * 读 CUSTOM_DATA 里的 {@code giftedBy} 生成 tooltip 行（浅紫色）。
     * 非递烟物品返回 null。
     */
    public static Component giftTooltipLine(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return null;
        // copyTag gives a copy to read from; a missing giftedBy key becomes "" and so counts as
        // untagged.
        String giver = data.copyTag().getString("giftedBy").orElse("");
        if (giver.isEmpty()) return null;
        return Component.translatable("item.welletia.cigarette.tooltip.gifted", giver)
                .withStyle(ChatFormatting.LIGHT_PURPLE);
    }

    /** 判断一根烟物品当下是否还在 gift 增益窗口内。 */
    public static boolean isGiftBoostActive(ItemStack stack, long now, SmokingConfig cfg) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return false;
        // A missing key reads as 0, and any tick ≤ 0 is treated as no gift.
        long giftTick = data.copyTag().getLong("giftTick").orElse(0L);
        if (giftTick <= 0) return false;
        // Example: giftBoostMinutes = 5 gives 6000 ticks, so a gift tagged at tick 1000 stays
        // boosted up to and including tick 7000.
        long windowTicks = (long) (cfg.giftBoostMinutes * 60.0 * 20.0);
        return (now - giftTick) <= windowTicks;
    }
}
