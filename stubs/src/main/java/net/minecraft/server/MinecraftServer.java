// Stand-in for Minecraft's MinecraftServer: one level, its players, commands and advancements. A
// tick adds one to the game time, ticks every entity, then calls the END_SERVER_TICK listeners.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;

/**
 * Holds one level, where the game keeps one per dimension, so getAllLevels and overworld give the
 * same level.
 */
public class MinecraftServer {
    private final ServerLevel level = new ServerLevel(this);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Map<UUID, PlayerAdvancements> playerAdvancements = new HashMap<>();

    /** Starting the server registers the commands. */
    public MinecraftServer() {
        // Null goes where the game passes a CommandBuildContext, and the dedicated selection is
        // always used.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, Commands.CommandSelection.DEDICATED);
    }

    public Iterable<ServerLevel> getAllLevels() { return List.of(level); }
    public ServerLevel overworld() { return level; }
    public ServerAdvancementManager getAdvancements() { return advancements; }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return playerAdvancements.computeIfAbsent(player.getUUID(), id -> new PlayerAdvancements(player.getName().getString()));
    }

    public void tickServer() {
        level.tick();
        // Only END_SERVER_TICK fires; Fabric also fires START_SERVER_TICK before the game's tick.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public ServerPlayer addPlayer(String name, boolean operator) {
        ServerPlayer player = new ServerPlayer(level, name,
                operator ? PermissionSet.ALL_PERMISSIONS : PermissionSet.NO_PERMISSIONS);
        player.connection = new ServerGamePacketListenerImpl(player);
        level.addFreshEntity(player);
        return player;
    }

    /** A dead player comes back as a new player that keeps the copyOnDeath attachments. */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer player = new ServerPlayer(level, dead.getName().getString(), dead.permissions());
        player.setUUID(dead.getUUID());
        player.connection = dead.connection;
        player.connection.player = player;
        dead.discard();
        level.addFreshEntity(player);
        // Fabric's ServerPlayerEvents.COPY_FROM and AFTER_RESPAWN do not fire here; only the
        // copyOnDeath attachments carry over.
        dead.copyAttachmentsOnDeath(player);
        return player;
    }

    public void disconnect(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, this);
        player.discard();
    }

    /** Runs a command line; what can't run is reported to the source, and gives 0. */
    public int performCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }
}
