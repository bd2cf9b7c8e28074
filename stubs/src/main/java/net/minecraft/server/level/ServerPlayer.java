// Stand-in for Minecraft's ServerPlayer: permissions, advancements, the connection to its client,
// and the messages it is told (printed with its name and kept).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.SwingAnimation;

public class ServerPlayer extends Player {
    private final ServerLevel serverLevel;
    private final PermissionSet permissions;
    public ServerGamePacketListenerImpl connection;
    public final List<String> messages = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name, PermissionSet permissions) {
        super(level, name);
        this.serverLevel = level;
        this.permissions = permissions;
    }

    public PermissionSet permissions() { return permissions; }
    public PlayerAdvancements getAdvancements() { return serverLevel.getServer().getPlayerAdvancements(this); }

    public void sendSystemMessage(Component message) { tell(message); }
    public void sendOverlayMessage(Component message) { tell(message); }

    /**
     * Only records and prints the text, where the game sends it to the client in a packet.
     */
    private void tell(Component message) {
        String text = message.getString();
        messages.add(text);
        System.out.println("[" + getName().getString() + "] " + text);
    }

    /** Arm swings are not drawn here. */
    public void swing(InteractionHand hand, SwingAnimation animation, boolean broadcast) {
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(permissions, this, this::sendSystemMessage);
    }
}
