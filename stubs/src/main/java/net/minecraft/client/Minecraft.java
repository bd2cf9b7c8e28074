// Stand-in for Minecraft's client: the local player, the font, and a HUD frame drawn through every
// registered HUD element.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public final Font font = new Font();

    public static Minecraft getInstance() { return INSTANCE; }

    /** Joins as the given server player: what is synced to it arrives on the new local player. */
    public void join(ServerPlayer serverPlayer) {
        player = new LocalPlayer();
        serverPlayer.connection.client = player;
    }

    public GuiGraphicsExtractor renderHud(int width, int height) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(width, height);
        DeltaTracker delta = new DeltaTracker() {};
        for (HudElement element : HudElementRegistry.elements()) element.render(graphics, delta);
        return graphics;
    }
}
