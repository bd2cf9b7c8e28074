// Stand-in for Minecraft's Player: hands and inventory, game mode, food exhaustion, and the item use
// that a right-click starts and each tick carries on.
package net.minecraft.world.entity.player;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Item use lives in three fields that each tick counts down, dropping the use when the hand no
 * longer holds that same stack.
 */
public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private GameType gameMode = GameType.SURVIVAL;
    private float foodExhaustion;
    private ItemStack useItem;
    private InteractionHand useHand;
    private int useItemRemaining;

    public Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    @Override public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    /** Creative players take no damage. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Blocks all damage in creative, unlike Minecraft, where damage that bypasses
        // invulnerability, such as falling out of the world, still applies.
        return !isCreative() && super.hurtServer(level, source, amount);
    }

    /**
     * Adds even in creative, unlike Minecraft, which ignores exhaustion for invulnerable players.
     */
    public void causeFoodExhaustion(float exhaustion) { foodExhaustion += exhaustion; }
    public float getFoodExhaustion() { return foodExhaustion; }

    public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        // throwRandomly and prediction are ignored and the item gets no velocity, while Minecraft
        // throws it forward or scatters it.
        ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        ((ServerLevel) level()).addFreshEntity(item);
        return item;
    }

    /** A right-click with what the hand holds. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(level(), this, hand);
    }

    /** A right-click on another entity. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, new EntityHitResult(entity));
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useHand = hand;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }

    public boolean isUsingItem() { return useItem != null; }

    /** Ends the use without releaseUsing, as an item that is done with itself does. */
    public void stopUsingItem() { useItem = null; }

    /** Letting go of the right button. */
    public void releaseUsingItem() {
        if (useItem != null) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        useItem = null;
    }

    @Override
    public void tick() {
        super.tick();
        if (useItem == null) return;
        if (!stillUsing()) {
            useItem = null;
            return;
        }
        useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
        if (useItem == null || !stillUsing()) {
            useItem = null;
        } else if (--useItemRemaining <= 0) {
            setItemInHand(useHand, useItem.getItem().finishUsingItem(useItem, level(), this));
            useItem = null;
        }
    }

    private boolean stillUsing() {
        return isAlive() && !useItem.isEmpty() && getItemInHand(useHand) == useItem;
    }
}
