/*
 * Hands out one cigarette per right-click from a pack whose damage value counts the cigarettes
 * already taken. use checks that count, gives the stored cigarette item to the inventory or drops
 * it, and then either raises the count or, on the last cigarette, swaps the pack for the empty
 * pack. The tooltip and the bar read the same damage value and the pack's variant.
 */
package com.welletia.item;

import com.welletia.ModItems;
import com.welletia.TobaccoVariants;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Sealed cigarette pack. Each right-click gives one cigarette (dropped if the
 * inventory is full) and uses one point of the pack's durability. When the
 * durability hits max, the pack is swapped for the empty-pack item.
 */
public class PackItem extends Item {

    private final String variantId;
    /**
     * The item handed out on each use, fixed when the pack is built.
     */
    private final Item cigarette;

    public PackItem(Properties properties, String variantId, Item cigarette) {
        super(properties);
        this.variantId = variantId;
        this.cigarette = cigarette;
    }

    /**
     * An unknown variant id falls back to the default variant, so the bar color and the tooltip
     * still get one.
     */
    public TobaccoVariants.Variant variant() {
        TobaccoVariants.Variant v = TobaccoVariants.byId(variantId);
        return v != null ? v : TobaccoVariants.fallback();
    }

    @Override
    public InteractionResult use(Level level,
            Player player, InteractionHand hand) {
        ItemStack pack = player.getItemInHand(hand);
        int used = pack.getDamageValue();
        int max  = pack.getMaxDamage();
        // Damage counts cigarettes taken and max damage is the pack size; a pack with no max
        // damage fails at once, on both sides.
        if (used >= max) return InteractionResult.FAIL; // nothing left

        // The stack changes and the sound happen only on the server; the client returns SUCCESS
        // without changing anything.
        if (!level.isClientSide()) {
            ItemStack one = new ItemStack(cigarette, 1);
            if (!player.getInventory().add(one)) {
                player.drop(one, false, Prediction.SERVER_ONLY);
            }
            int newUsed = used + 1;
            // For a pack of 20 with 19 taken, newUsed is 20, so the hand gets an empty pack
            // instead of being set to damage 20.
            if (newUsed >= max) {
                // last cigarette taken: replace the pack with an empty one
                player.setItemInHand(hand, new ItemStack(
                        ModItems.CIGARETTE_PACK_EMPTY, 1));
            } else {
                pack.setDamageValue(newUsed);
            }
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ITEM_PICKUP,
                    SoundSource.PLAYERS, 0.4f, 1.2f + level.getRandom().nextFloat() * 0.15f);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * The bar shows on every pack, whatever its fill, colored by its variant.
     */
    @Override public boolean isBarVisible(ItemStack stack) { return true; }
    @Override public int getBarColor(ItemStack stack) { return variant().packColorTop(); }

    @Override
    public void appendHoverText(ItemStack stack,
            Item.TooltipContext ctx,
            TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        TobaccoVariants.Variant v = variant();
        // Clamped at 0 so a damage above max never shows a negative count; 5 or fewer left turns
        // the line red.
        int remaining = Math.max(0, stack.getMaxDamage() - stack.getDamageValue());
        tooltip.accept(Component
                .literal(v.type().label)
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.accept(Component
                .translatable("item.welletia.pack.tooltip", remaining)
                .withStyle(remaining <= 5 ? ChatFormatting.RED : ChatFormatting.GRAY));
        tooltip.accept(Component
                .translatable("item.welletia.cigarette.tooltip.boost",
                        Math.round(v.speedBonus() * 100),
                        Math.round(v.hasteBonus() * 100),
                        Math.round(v.attackSpeedBonus() * 100),
                        Math.round(v.damageBonus() * 100))
                .withStyle(ChatFormatting.AQUA));
        tooltip.accept(Component.literal(v.flavorNote())
                .withStyle(ChatFormatting.ITALIC, ChatFormatting.DARK_GRAY));
        super.appendHoverText(stack, ctx, display, tooltip, flag);
    }
}
