package com.welletia.item;

import com.welletia.SmokingConfig;
import com.welletia.SmokingLogic;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Cigar — the slow, premium option. One cigar burns for 60 seconds of held use,
 * puffing once per second, and grants Resistance when it burns down.
 */
public class CigarItem extends CigaretteItem {

    /** A cigar is longer, slower, and more potent than a standard smoke. */
    public static final double  CIGAR_STRENGTH   = 5.0;
    /** 60 seconds of "burn" time. */
    public static final int CIGAR_BURN_TICKS = 1200;

    /**
     * Always passes lit = true with a null variantId, so a cigar needs no lighter and
     * LighterItem.isLightable never matches it; variant() falls back to
     * TobaccoVariants.fallback().
     */
    public CigarItem(Properties properties) {
        super(properties, true, null, CIGAR_STRENGTH);
    }

    // ---- One puff per second across the full burn ----
    @Override public int totalPuffs(ItemStack stack) { return Math.max(1, CIGAR_BURN_TICKS / PUFF_INTERVAL_TICKS); }

    // ---- Per-puff effect — slower, longer linger ----
    @Override public int puffTicks(SmokingConfig cfg) {
        /* Cigars are deliberate, intense-but-mellow — a long, hazy effect per puff. */
        return Math.max(40, cfg.nicotineDurationTicks);
    }

    /**
     * Overrides the parent wholesale, so durability is never burned; progress is measured from use
     * duration instead. Example: getUseDuration 72000 minus charge 71980 gives elapsed 20, the
     * first puff.
     */
    @Override
    public void onUseTick(Level level, LivingEntity living, ItemStack stack, int charge) {
        // Unlike the parent there is no lit check here, since the constructor always sets lit to
        // true.
        if (!(living instanceof Player player)) return;
        /* Steady smoke wisp every 4 ticks (matches PUFF_INTERVAL_TICKS / 5). */
        if (level.getGameTime() % BURN_INTERVAL_TICKS == 0) {
            // Particle strength is fixed at 1.0 and does not use variant().effectiveStrength().
            SmokingLogic.emitSmokeParticles(level, player, 1.0);
        }
        /* rest is server-side */
        if (level.isClientSide()) return;

        // Elapsed time is counted from when the hold started, not from game time, so puffs land at
        // 20, 40, ... 1200 ticks of held use, which is 60 puffs and matches totalPuffs.
        int elapsed = this.getUseDuration(stack, player) - charge;
        // The elapsed > 0 check skips a puff on the very first tick of use.
        if (elapsed > 0 && elapsed % PUFF_INTERVAL_TICKS == 0) {
            SmokingLogic.onPuff((ServerPlayer) player, this, stack);
        }
        // Finishing runs after the puff check, so the puff at tick 1200 is applied before
        // onSmokeFinished and before the stack shrinks.
        if (elapsed >= CIGAR_BURN_TICKS) {
            SmokingLogic.onSmokeFinished((ServerPlayer) player, this, stack);
            // Each cigar ends its own use, so the next one of a stack needs another right-click
            // and the finish branch runs one time per cigar.
            stack.shrink(1);
            player.stopUsingItem();
            // premium cigar bonus — the slow burn lands a bit harder
            if (player.isAlive()) player.addEffect(
                    new MobEffectInstance(
                            MobEffects.RESISTANCE, 20 * 60, 0, false, true, true));
        }
    }

    // ---- Hide the durability bar ----
    @Override public boolean isBarVisible(ItemStack stack) { return false; }
    /**
     * The bar is hidden, so this color only matters if isBarVisible changes.
     */
    @Override public int    getBarColor(ItemStack stack)   { return 0xC62828; }

    // ---- Tooltip ----
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx,
                                TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        // The config is read on every tooltip build, so a changed cancerThreshold shows up at
        // once.
        SmokingConfig cfg = SmokingConfig.get();
        tooltip.accept(Component.literal("雪茄").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.accept(Component.literal("劲道 ")
                .append(Component.literal("\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588").withStyle(ChatFormatting.DARK_RED))
                .withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.literal("整支燃烧，一口不剩。起效慢、持续久，一支顶五根")
                .withStyle(ChatFormatting.ITALIC, ChatFormatting.GRAY));
        tooltip.accept(Component.translatable("item.welletia.cigar.tooltip")
                .withStyle(ChatFormatting.RED));
        tooltip.accept(Component.translatable("item.welletia.cigarette.tooltip.3",
                        (int) cfg.cancerThreshold)
                .withStyle(ChatFormatting.DARK_RED));
        // The parent tooltip is added after the cigar-specific lines; variant lines appear only if
        // TobaccoVariants.byItemId knows the cigar's item id.
        super.appendHoverText(stack, ctx, display, tooltip, flag);
    }
}
