// Stand-in for Minecraft's Item: its id, stack size and durability, and what the host calls on it.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Keeps only id, stack size and durability, and its hooks return fixed defaults.
 */
public class Item {
    private final ResourceKey<Item> id;
    final int maxStackSize;
    final int maxDamage;

    public Item(Properties properties) {
        this.id = properties.id;
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    /** item.namespace.path, the key of its name. */
    public String getDescriptionId() {
        return "item." + id.identifier().namespace() + "." + id.identifier().path();
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {}
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) { return false; }
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }
    /**
     * These give false, 0 and 0 here, while Minecraft shows the bar on a damaged stack, with width
     * and colour taken from its damage.
     */
    public boolean isBarVisible(ItemStack stack) { return false; }
    public int getBarWidth(ItemStack stack) { return 0; }
    public int getBarColor(ItemStack stack) { return 0; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
    }

    public interface TooltipContext {
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        private int maxDamage;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** An item with durability stacks to 1. */
        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        /** Rarity only colours the name. */
        public Properties rarity(Rarity rarity) {
            return this;
        }
    }
}
