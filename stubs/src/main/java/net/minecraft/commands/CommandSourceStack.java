// Stand-in for Minecraft's CommandSourceStack: who runs a command, what they may do, and where its
// replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
    private final PermissionSet permissions;
    private final ServerPlayer player;
    private final Consumer<Component> output;

    /** player is null for the console. */
    public CommandSourceStack(PermissionSet permissions, ServerPlayer player, Consumer<Component> output) {
        this.permissions = permissions;
        this.player = player;
        this.output = output;
    }

    public PermissionSet permissions() { return permissions; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * broadcastToAdmins is ignored here; in the real class it can also relay the message to
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get());
    }

    public void sendFailure(Component message) {
        output.accept(message);
    }
}
