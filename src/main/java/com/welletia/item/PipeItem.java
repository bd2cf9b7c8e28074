package com.welletia.item;

import com.welletia.SmokingLogic;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Pipe — one use smokes a whole bowl: every puff at once, then a single settlement.
 * Each bowl wears the pipe by one point.
 */
public class PipeItem extends CigaretteItem {

    /**
     * Like the cigar, always lit with a null variantId, so a pipe needs no lighter, LighterItem
     * never matches it, variant() falls back to TobaccoVariants.fallback(), and no butt is dropped.
     */
    public PipeItem(Properties properties) {
        super(properties, true, null, 1.0);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack pipe = player.getItemInHand(hand);
        // Settlement and wear run only on the server with a ServerPlayer. The client still gets
        // SUCCESS, but the bowl is booked and worn only once.
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            // The bowl is settled before the wear is added, so the last bowl of a wearing-out pipe
            // is still smoked and booked.
            SmokingLogic.onPipeBowl(sp, this, pipe);
            // One point per bowl. At max the pipe is removed outright, as the lighter is.
            pipe.setDamageValue(pipe.getDamageValue() + 1);
            // With a max of 64, a pipe at 63 reaches 64 on this use and is removed (PipeTest
            // checks this).
            if (pipe.getDamageValue() >= pipe.getMaxDamage()) {
                player.setItemInHand(hand, ItemStack.EMPTY);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ITEM_BREAK.value(), SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        }
        // SUCCESS is returned on both sides and no use duration is held, so one click is the whole
        // bowl.
        return InteractionResult.SUCCESS;
    }
}
