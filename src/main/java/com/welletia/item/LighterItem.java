/*
 * Turns an unlit cigarette in either hand into its lit item when the lighter is right-clicked, and
 * wears the lighter down by one point for each light. use finds the cigarette stack and passes it
 * to light. light looks up the lit item by variant id, copies the custom data across, places the
 * lit stack and damages or breaks the lighter. All inventory changes happen on the server, while
 * the ignite sound plays on both sides.
 */
package com.welletia.item;

import com.welletia.ModItems;
import com.welletia.WelleTia;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Disposable lighter. Right-click while holding an unlit cigarette to ignite it
 * (the cigarette is swapped for its lit item).
 */
public class LighterItem extends Item {

    public LighterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        /* scan both hands for a lightable cigarette that is not the lighter
         * itself (ref-compare). Debug log on failure lists both hands. */
        ItemStack lighter = player.getItemInHand(hand);
        // The main hand is checked before the off hand, so if both hands hold lightable cigarettes
        // the main-hand one is lit; the reference check skips the exact stack that holds the
        // lighter.
        for (InteractionHand h : new InteractionHand[]{InteractionHand.MAIN_HAND, InteractionHand.OFF_HAND}) {
            ItemStack stack = player.getItemInHand(h);
            if (stack != lighter && isLightable(stack)) {
                return light(level, player, lighter, hand, stack, h);
            }
        }
        // Reached only when neither hand holds a lightable cigarette; the message and the debug
        // log of both hands run on the server only, and both sides return FAIL.
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            sp.sendOverlayMessage(Component.translatable("welletia.action.need_cigarette")
                    .withStyle(ChatFormatting.GRAY));
            WelleTia.LOGGER.debug(
                    "[Smoking Mod] 打火机点空：主手={} 副手={}",
                    player.getMainHandItem().getItem(), player.getOffhandItem().getItem());
        }
        return InteractionResult.FAIL;
    }

    private static boolean isLightable(ItemStack s) {
        // Needs a non-empty, unlit cigarette item with a variant id, because light looks up the
        // lit item by that id; items built with a null variant id are never lit here.
        return !s.isEmpty() && s.getItem() instanceof CigaretteItem ci && !ci.isLit() && ci.variantId() != null;
    }

    private InteractionResult light(Level level, Player player, ItemStack lighter, InteractionHand lighterHand,
                                    ItemStack cigaretteStack, InteractionHand cigaretteHand) {
        CigaretteItem item = (CigaretteItem) cigaretteStack.getItem();
        Item litItem = ModItems.litOf(item.variantId());
        // With no lit item found for the variant, nothing changes and FAIL is returned on both
        // sides.
        if (litItem == null) return InteractionResult.FAIL;

        if (!level.isClientSide()) {
            ItemStack litStack = new ItemStack(litItem, 1);
            // carry any gift data onto the lit twin
            CustomData giftData = cigaretteStack.get(DataComponents.CUSTOM_DATA);
            if (giftData != null) litStack.set(DataComponents.CUSTOM_DATA, giftData);
            // Shrinking first lets the emptiness check tell a single cigarette from a stack: a
            // single cigarette is swapped in place in its hand, while a stack of 3 leaves 2 in the
            // hand and sends the lit one to the inventory, or drops it if the inventory is full.
            cigaretteStack.shrink(1);
            if (cigaretteStack.isEmpty()) {
                player.setItemInHand(cigaretteHand, litStack);
            } else if (!player.getInventory().add(litStack)) {
                player.drop(litStack, false, Prediction.SERVER_ONLY);
            }
            // Each successful light adds one damage; once damage reaches max the lighter's hand is
            // cleared and a break sound plays, and a non-damageable lighter is never used up.
            if (lighter.isDamageableItem()) {
                lighter.setDamageValue(lighter.getDamageValue() + 1);
                if (lighter.getDamageValue() >= lighter.getMaxDamage()) {
                    player.setItemInHand(lighterHand, ItemStack.EMPTY);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.ITEM_BREAK.value(),
                            SoundSource.PLAYERS, 1.0f, 1.0f);
                }
            }
            if (player instanceof ServerPlayer sp) {
                sp.sendOverlayMessage(Component.translatable("welletia.action.lit")
                        .withStyle(ChatFormatting.GOLD));
            }
        }
        // Played outside the server check with a null player so both sides hear it; the pitch is
        // randomised between 0.9 and 1.1.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.FLINTANDSTEEL_USE,
                SoundSource.PLAYERS, 1.0f, 0.9f + level.getRandom().nextFloat() * 0.2f);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx,
                                TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("item.welletia.lighter.tooltip")
                .withStyle(ChatFormatting.GRAY));
        super.appendHoverText(stack, ctx, display, tooltip, flag);
    }
}
