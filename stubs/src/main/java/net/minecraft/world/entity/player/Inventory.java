// Stand-in for Minecraft's Inventory: 36 slots and the offhand; the selected hotbar slot is the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * Minecraft's offhand slot is 40, after four armor slots; none come between here.
     */
    public static final int SLOT_OFFHAND = 36;
    private static final int MAIN_SIZE = 36;

    private final ItemStack[] items = new ItemStack[MAIN_SIZE + 1];
    private int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { this.selected = slot; }

    /**
     * Tops up stacks of the same item and components, then fills free slots. What fits leaves the
     * given stack; false when some of it is left over.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            ItemStack slot = items[i];
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                if (moved > 0) {
                    slot.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) items[i] = stack.split(stack.getMaxStackSize());
        }
        return stack.isEmpty();
    }
}
