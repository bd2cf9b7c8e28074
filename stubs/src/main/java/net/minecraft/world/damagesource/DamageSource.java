// Stand-in for Minecraft's DamageSource: a kind of damage and the entity it comes from.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public record DamageSource(Holder<DamageType> type, Entity entity) {
}
