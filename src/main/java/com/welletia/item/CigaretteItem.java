package com.welletia.item;

import com.welletia.SmokingConfig;
import com.welletia.SmokingLogic;
import com.welletia.SocialSmoking;
import com.welletia.TobaccoVariants;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Cigarette item.
 *
 * <p>Lifecycle:</p>
 * <ol>
 *   <li>Unlit items can't be smoked; a {@link LighterItem} swaps them into their lit twin.</li>
 *   <li>Once lit, the item enters "using" state. Every 4 ticks of held use burns one
 *       point of durability and emits smoke; every 20 game ticks a puff is applied
 *       on the server.</li>
 *   <li>Releasing stops smoking and flushes any pending puff debt.</li>
 *   <li>When the durability is used up, the smoke finishes and the item is consumed.</li>
 * </ol>
 */
public class CigaretteItem extends Item {

    /**
     * A lit and an unlit item are separate items; LighterItem swaps one for the other rather than
     * flipping this flag.
     */
    protected final boolean lit;
    /** Variant id this piece belongs to, or {@code null} for items without a tobacco variant. */
    protected final String variantId;
    /** Numeric strength multiplier; cigars pass a higher value. */
    protected final double strengthMultiplier;

    /**
     * Burn and puff intervals are compared against level game time, so every held item ticks on
     * the same global 4- and 20-tick boundaries.
     */
    protected static final int BURN_INTERVAL_TICKS = 4;       // visual smoke wisps
    protected static final int PUFF_INTERVAL_TICKS = 20;      // one real "puff" = 1 second of use

    public CigaretteItem(Properties properties, boolean lit, String variantId, double strengthMultiplier) {
        super(properties);
        this.lit = lit;
        this.variantId = variantId;
        this.strengthMultiplier = strengthMultiplier;
    }

    public boolean isLit() { return lit; }
    public String variantId() { return variantId; }

    /** Convenience: which variant this stack represents, or {@link TobaccoVariants#fallback} if unknown. */
    public TobaccoVariants.Variant variant() {
        // A null or unknown id falls back to the default variant, so callers never get null.
        if (variantId != null) {
            TobaccoVariants.Variant v = TobaccoVariants.byId(variantId);
            if (v != null) return v;
        }
        return TobaccoVariants.fallback();
    }

    public double strengthMultiplier() { return strengthMultiplier; }


    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // An unlit item returns PASS without starting use, so onUseTick is never reached for it.
        if (!lit) {
            if (!level.isClientSide() && player instanceof ServerPlayer sp) {
                sp.sendOverlayMessage(Component.translatable("welletia.action.need_lighter")
                    .withStyle(ChatFormatting.GRAY));
            }
            return InteractionResult.PASS;
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /**
     * This is long enough that the hold normally ends by burning down; finishUsingItem is reached
     * only if 72000 ticks pass first.
     */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Very long hold time; burning down ends the smoke.
        return 72000;
    }

    // ---- total burn time scales with durability ----

    /** Number of puffs over the burn: one durability point per burn interval, one puff per puff interval. */
    public int totalPuffs(ItemStack stack) {
        // Example: max damage 100 gives 100 * 4 / 20 = 20 puffs. A max damage of 0 still reports
        // 1.
        int maxDur = stack.getMaxDamage();
        return Math.max(1, (maxDur * BURN_INTERVAL_TICKS) / PUFF_INTERVAL_TICKS);
    }

    public int puffTicks(SmokingConfig cfg) {
        // Example: nicotineDurationTicks 200 gives max(20, 50) = 50 ticks per puff. The result is
        // never shorter than one puff interval.
        return Math.max(PUFF_INTERVAL_TICKS, cfg.nicotineDurationTicks / BURN_INTERVAL_TICKS);
    }

    // ---- per-tick use logic ----

    @Override
    public void onUseTick(Level level, LivingEntity living, ItemStack stack, int charge) {
        // The burn step runs on both sides so smoke particles show on the client, but only the
        // server changes durability.
        if (!lit || !(living instanceof Player player)) return;

        if (level.getGameTime() % BURN_INTERVAL_TICKS == 0) {
            if (!level.isClientSide()) {
                int damage = stack.getDamageValue();
                int max    = stack.getMaxDamage();
                // The check comes before the increment, so the last point burns on one tick and
                // the item is consumed on the next burn tick.
                if (damage >= max) {
                    // burned down: finish the smoke and consume the item
                    SmokingLogic.onSmokeFinished((ServerPlayer) player, this, stack);
                    stack.shrink(1);
                    // The return skips both the particles and the puff for the tick on which the
                    // item is consumed.
                    return;
                }
                stack.setDamageValue(damage + 1);
            }
            SmokingLogic.emitSmokeParticles(level, player, variant().effectiveStrength());
        }

        // Server-side puffs: the actual status application
        if (!level.isClientSide() && level.getGameTime() % PUFF_INTERVAL_TICKS == 0) {
            // Puffs are tied to game time rather than hold time, so the first puff can come
            // anywhere from 0 to 19 ticks after use starts.
            SmokingLogic.onPuff((ServerPlayer) player, this, stack);
        }
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity living, int timeLeft) {
        // Only lit items on the server flush debt; unlit items never start use anyway.
        if (!level.isClientSide() && lit && living instanceof ServerPlayer sp) {
            // flush any partial-puff debt when the player stops smoking
            SmokingLogic.flushPendingDebt(sp);
        }
        return super.releaseUsing(stack, level, living, timeLeft);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity living) {
        // Called when the use duration runs out; only a burned-down cigarette is finished
        // and removed, otherwise the stack is kept.
        if (lit && living instanceof ServerPlayer sp && stack.getDamageValue() >= stack.getMaxDamage()) {
            SmokingLogic.onSmokeFinished(sp, this, stack);
            return ItemStack.EMPTY;
        }
        return stack;
    }

    @Override public boolean isBarVisible(ItemStack stack) { return lit; }
    @Override public int getBarWidth(ItemStack stack) {
        // max is clamped to 1 to avoid division by zero. Example: max 100 and damage 25 gives
        // round(13 * 75 / 100) = 10 of 13 pixels.
        int max = Math.max(1, stack.getMaxDamage());
        int cur = max - stack.getDamageValue();
        return Math.max(0, Math.round(13f * cur / max));
    }
    @Override public int getBarColor(ItemStack stack) { return 0xFF8A1E; }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx,
                                TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        // The variant is looked up by registry id rather than variantId, so lit and unlit twins
        // both match only if both ids are registered.
        TobaccoVariants.Variant v = TobaccoVariants.byItemId(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        if (v != null) {
            tooltip.accept(Component.literal(
                    v.type().label).withStyle(ChatFormatting.DARK_GRAY));
            tooltip.accept(Component.literal("劲道 ")
                    .append(Component.literal(bar(v.strength()))
                            .withStyle(ChatFormatting.GOLD))
                    .withStyle(ChatFormatting.GRAY));
            tooltip.accept(Component.literal(v.flavorNote())
                    .withStyle(ChatFormatting.ITALIC, ChatFormatting.GRAY));
        }
        Component gift = SocialSmoking.giftTooltipLine(stack);
        if (gift != null) tooltip.accept(gift);
        if (!lit) {
            tooltip.accept(Component.translatable("item.welletia.cigarette.tooltip.light")
                .withStyle(ChatFormatting.DARK_GRAY));
        }
        // When no variant is known, the numbers fall back to fixed percentages: 20, 15, 35 and 12.
        tooltip.accept(Component.translatable("item.welletia.cigarette.tooltip.1",
                Math.round(v != null ? v.speedBonus() * 100 : 20), Math.round(v != null ? v.attackSpeedBonus() * 100 : 15))
            .withStyle(ChatFormatting.GREEN));
        tooltip.accept(Component.translatable(
                "item.welletia.cigarette.tooltip.boost",
                Math.round(v != null ? v.speedBonus() * 100 : 20),
                Math.round(v != null ? v.hasteBonus() * 100 : 35),
                Math.round(v != null ? v.attackSpeedBonus() * 100 : 15),
                Math.round(v != null ? v.damageBonus() * 100 : 12))
            .withStyle(ChatFormatting.AQUA));
        tooltip.accept(Component.translatable("item.welletia.cigarette.tooltip.2")
            .withStyle(ChatFormatting.RED));
        SmokingConfig cfg = SmokingConfig.get();
        tooltip.accept(Component.translatable(
                "item.welletia.cigarette.tooltip.3",
                (int) cfg.cancerThreshold)
            .withStyle(ChatFormatting.DARK_RED));
        super.appendHoverText(stack, ctx, display, tooltip, flag);
    }

    private static String bar(double v) {
        // Strength is scaled so that 1.1 or more fills the bar. Example: 0.55 gives 5 of 10 cells.
        // The bar always has at least 1 filled cell.
        int filled = (int) Math.round(Math.min(1.0, v / 1.1) * 10);
        filled = Math.max(1, Math.min(10, filled));
        return "█".repeat(filled) + "░".repeat(10 - filled);
    }
}
