// Stand-in for Minecraft's ItemEntity: an item stack lying in the level, which a player touching it
// picks up once its pickup delay is over, if it has no target or the player is its target.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;
    private UUID target;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }
    public void setTarget(UUID target) { this.target = target; }

    @Override
    public void tick() {
        super.tick();
        // Items never despawn here; the game removes them once their age runs out.
        if (pickupDelay > 0) pickupDelay--;
    }

    public void playerTouch(Player player) {
        if (pickupDelay > 0 || (target != null && !target.equals(player.getUUID()))) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }
}
