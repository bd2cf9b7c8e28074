// Stand-in for Minecraft's DamageSources: the game's own damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;

public class DamageSources {
    private final DamageSource magic = new DamageSource(new Holder<>(new DamageType("magic")), null);

    public DamageSource magic() { return magic; }
}
