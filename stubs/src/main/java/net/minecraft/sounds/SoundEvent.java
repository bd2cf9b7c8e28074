// Stand-in for Minecraft's SoundEvent: a sound's id (sounds are not played here).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
    static SoundEvent of(String path) {
        return new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
