// Stand-in for Minecraft's ItemStack: an item, a count, damage counting up to the item's max, and
// components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;

/**
 * An empty stack holds a null item here, where Minecraft uses air.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** Null for an empty stack. */
    public Item getItem() { return isEmpty() ? null : item; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public int getMaxStackSize() { return item.maxStackSize; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }

    public ItemStack split(int amount) {
        ItemStack part = copy();
        part.count = Math.min(amount, getCount());
        shrink(part.count);
        return part;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }

    public int getDamageValue() { return damage; }
    /**
     * Only floors at 0, while Minecraft also caps damage at the max.
     */
    public void setDamageValue(int damage) { this.damage = Math.max(0, damage); }
    public int getMaxDamage() { return item == null ? 0 : item.maxDamage; }
    public boolean isDamageableItem() { return getMaxDamage() > 0; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    /**
     * Ignores any custom name set on the stack.
     */
    public Component getHoverName() { return Component.translatable(item.getDescriptionId()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.damage == b.damage && a.components.equals(b.components);
    }
}
