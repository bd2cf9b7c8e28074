// Stand-in for Minecraft's Level: game time and randomness. Only server levels exist here.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    private final RandomSource random = new RandomSource();
    protected long gameTime;

    public boolean isClientSide() { return false; }
    public long getGameTime() { return gameTime; }
    public RandomSource getRandom() { return random; }

    public abstract MinecraftServer getServer();

    /** Sounds are not played here. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }
}
