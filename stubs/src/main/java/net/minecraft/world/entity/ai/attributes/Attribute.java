// Stand-in for Minecraft's Attribute: a player's base value of it.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(double defaultValue) {
}
