// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection. Synced attachments
// go through their stream codec to the client's local player.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    /** The client's player, once a client has joined as this player. */
    public LocalPlayer client;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }

    public <A> void sendAttachment(AttachmentType<A> type, A value) {
        if (client == null) return;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        type.syncCodec().encode(buffer, value);
        client.setAttached(type, type.syncCodec().decode(buffer));
    }
}
