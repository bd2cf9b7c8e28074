// Stand-in for Minecraft's Attributes, with a player's base values.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    private Attributes() {}

    /**
     * Unranged here; the game's attributes clamp to a minimum and maximum.
     */
    public static final Holder<Attribute> MAX_HEALTH = new Holder<>(new Attribute(20.0));
    public static final Holder<Attribute> MOVEMENT_SPEED = new Holder<>(new Attribute(0.1));
    public static final Holder<Attribute> ATTACK_SPEED = new Holder<>(new Attribute(4.0));
    public static final Holder<Attribute> ATTACK_DAMAGE = new Holder<>(new Attribute(1.0));
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = new Holder<>(new Attribute(1.0));
}
