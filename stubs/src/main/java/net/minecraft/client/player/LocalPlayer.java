// Stand-in for Minecraft's LocalPlayer: the client's own player, which holds what the server syncs to it.
package net.minecraft.client.player;

import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {
    public LocalPlayer() {
        super(null);
    }
}
