// Stand-in for Minecraft's ServerLevel: the entities of one level, ticked by the server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final DamageSources damageSources = new DamageSources();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public DamageSources damageSources() { return damageSources; }

    /** One tick: game time goes up by one, then every entity ticks. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    /**
     * Always true: the game refuses an entity whose UUID is already in the level, but this stub
     * adds any entity, so a discarded player and its respawned copy share a UUID until the next
     * tick drops the removed one.
     */
    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player && !player.isRemoved()) players.add(player);
        }
        return players;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities) {
            if (entity.getUUID().equals(uuid) && !entity.isRemoved()) return entity;
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && box.intersects(entity.getBoundingBox())) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Particles are not drawn here. */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        return 0;
    }
}
