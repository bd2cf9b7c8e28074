// Stand-in for Minecraft's Entity: position, size, flags, air, and Fabric's attachments. Setting an
// attachment on a server entity syncs it to the players its sync predicate allows.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    /**
     * Every entity gets a player's 0.6 by 1.8 box here, where the game sizes each entity type on
     * its own.
     */
    private static final float WIDTH = 0.6f;
    private static final float HEIGHT = 1.8f;

    private final Level level;
    private final RandomSource random = new RandomSource();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean removed;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private int airSupply = 300;
    public int tickCount;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() { return level; }
    public RandomSource getRandom() { return random; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    /**
     * The class's simple name stands in, where the game gives a custom name or the entity type's
     * name.
     */
    public Component getName() { return Component.literal(getClass().getSimpleName()); }

    public void tick() { tickCount++; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public float getBbHeight() { return HEIGHT; }
    public float getEyeHeight() { return HEIGHT * 0.9f; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    public AABB getBoundingBox() {
        return new AABB(x - WIDTH / 2, y, z - WIDTH / 2, x + WIDTH / 2, y + HEIGHT, z + WIDTH / 2);
    }

    public float distanceTo(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    /** There is no water here. */
    public boolean isUnderWater() { return false; }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int airSupply) { this.airSupply = airSupply; }

    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) {
        return (A) attachments.get(type);
    }

    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        A previous = (A) attachments.put(type, value);
        if (type.syncCodec() != null && level instanceof ServerLevel serverLevel) {
            // Sends to every player in the level whose predicate passes, not only to players
            // tracking the entity as Fabric does.
            for (ServerPlayer player : serverLevel.players()) {
                if (player.connection != null && type.syncPredicate().test(this, player)) {
                    player.connection.sendAttachment(type, value);
                }
            }
        }
        return previous;
    }

    /** On respawn: the attachments built with copyOnDeath go on with the new entity. */
    @SuppressWarnings("unchecked")
    public void copyAttachmentsOnDeath(Entity respawned) {
        attachments.forEach((type, value) -> {
            if (type.copyOnDeath()) respawned.setAttached((AttachmentType<Object>) type, value);
        });
    }
}
