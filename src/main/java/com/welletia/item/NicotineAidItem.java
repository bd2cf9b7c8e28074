/*
 * Applies a timed nicotine aid to the player on right-click and uses up one item from the stack.
 * The gum and patch factories set the strength and duration, and use passes them to SmokingLogic
 * on the server. The same strength threshold of 0.7 picks both the use sound and the tooltip
 * label.
 */
package com.welletia.item;

import com.welletia.SmokingLogic;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Nicotine replacement therapy — gum or a patch. Applies a nicotine aid of the
 * given strength and duration when used.
 */
public class NicotineAidItem extends Item {

    private final double strength;
    private final int durationTicks;
    private final boolean consume;

    public NicotineAidItem(Properties properties, double strength, int durationTicks, boolean consume) {
        super(properties);
        this.strength = strength;
        this.durationTicks = durationTicks;
        this.consume = consume;
    }

    /**
     * 3600 ticks is three minutes at 20 ticks per second, at half strength.
     */
    public static NicotineAidItem gum(Properties properties) {
        return new NicotineAidItem(properties, 0.5, 20 * 60 * 3, true);
    }

    /**
     * 12000 ticks is ten minutes; a strength of 0.9 is above the 0.7 threshold that the sound and
     * the tooltip use to tell a patch from gum.
     */
    public static NicotineAidItem patch(Properties properties) {
        return new NicotineAidItem(properties, 0.9, 20 * 60 * 10, true);
    }

    @Override
    public InteractionResult use(Level level,
            Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The aid, the shrink and the sound run only on the server; the client just returns
        // SUCCESS.
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            SmokingLogic.applyNicotineAid(sp, strength, durationTicks);
            if (consume) stack.shrink(1);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    strength > 0.7 ? SoundEvents.HONEY_BLOCK_PLACE
                                   : SoundEvents.GENERIC_EAT.value(),
                    SoundSource.PLAYERS, 0.6f, 1.2f);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack,
            Item.TooltipContext ctx,
            TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        boolean isPatch = this.strength > 0.7;
        tooltip.accept(Component
                .literal(isPatch ? "尼古丁贴片" : "尼古丁口香糖")
                .withStyle(ChatFormatting.DARK_GRAY));
        // Strength shown as a percent, so 0.9 shows 90 and 0.5 shows 50.
        tooltip.accept(Component
                .translatable("item.welletia.nrt.relief", Math.round(strength * 100))
                .withStyle(ChatFormatting.AQUA));
        // Whole minutes by integer division: 12000 ticks gives 10, and any duration under 1200
        // ticks would show 0.
        tooltip.accept(Component
                .translatable("item.welletia.nrt.duration", durationTicks / 20 / 60)
                .withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component
                .translatable("item.welletia.nrt.cost")
                .withStyle(ChatFormatting.RED));
        super.appendHoverText(stack, ctx, display, tooltip, flag);
    }
}
