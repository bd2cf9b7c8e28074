// Stand-in for Minecraft's ParticleOptions: a kind of particle (particles are not drawn here).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
