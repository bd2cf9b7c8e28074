// Stand-in for Minecraft's Rarity: the colour of an item's name (not drawn here).
package net.minecraft.world.item;

public enum Rarity {
    /**
     * Minecraft also has EPIC.
     */
    COMMON, UNCOMMON, RARE
}
