// Stand-in for Fabric API's VanillaHudElements: the ids of the game's own HUD parts.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    private VanillaHudElements() {}

    /**
     * Only one of Fabric's ids.
     */
    public static final Identifier EXPERIENCE_LEVEL = Identifier.fromNamespaceAndPath("minecraft", "experience_level");
}
