// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final ParticleOptions CAMPFIRE_COSY_SMOKE = new ParticleOptions() {};
    public static final ParticleOptions ASH = new ParticleOptions() {};
    public static final ParticleOptions DAMAGE_INDICATOR = new ParticleOptions() {};
}
