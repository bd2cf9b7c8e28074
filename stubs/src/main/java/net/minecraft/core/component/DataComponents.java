// Stand-in for Minecraft's DataComponents: the item stack components the mod uses.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>();
}
