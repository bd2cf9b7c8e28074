// Stand-in for Minecraft's BuiltInRegistries: the registries that code fills at start.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /**
     * Only three registries exist here, unlike the real class.
     */
    public static final Registry<Item> ITEM = new Registry<>(null);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(null);
}
