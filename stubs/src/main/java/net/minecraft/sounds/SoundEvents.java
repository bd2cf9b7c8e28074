// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Nothing here is registered, where the game puts each sound in the sound event registry.
 */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent PLAYER_HURT = SoundEvent.of("entity.player.hurt");
    public static final SoundEvent WITHER_SPAWN = SoundEvent.of("entity.wither.spawn");
    public static final SoundEvent CAMPFIRE_CRACKLE = SoundEvent.of("block.campfire.crackle");
    public static final SoundEvent ITEM_PICKUP = SoundEvent.of("entity.item.pickup");
    public static final SoundEvent FLINTANDSTEEL_USE = SoundEvent.of("item.flintandsteel.use");
    public static final SoundEvent HONEY_BLOCK_PLACE = SoundEvent.of("block.honey_block.place");
    public static final Holder<SoundEvent> ITEM_BREAK = new Holder<>(SoundEvent.of("entity.item.break"));
    public static final Holder<SoundEvent> GENERIC_EAT = new Holder<>(SoundEvent.of("entity.generic.eat"));
}
