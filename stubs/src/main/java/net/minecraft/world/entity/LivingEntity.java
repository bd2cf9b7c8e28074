// Stand-in for Minecraft's LivingEntity: health between 0 and max health, attributes, effects (with
// their attribute modifiers) ticked each tick, and death.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private float yBodyRot;

    public LivingEntity(Level level) {
        super(level);
        this.health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Any attribute is made on demand at its default, where the game gives null for one the
        // entity type lacks.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a.value().defaultValue()));
    }

    public float getMaxHealth() { return (float) getAttribute(Attributes.MAX_HEALTH).getValue(); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0f, Math.min(health, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0f; }
    @Override public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }

    /** Lowers health; at 0 the entity dies and AFTER_DEATH fires. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying() || amount <= 0f) return false;
        // Takes the whole amount off health, with none of the game's armor, resistance or
        // invulnerability ticks.
        setHealth(health - amount);
        if (isDeadOrDying()) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        return true;
    }

    /**
     * As in the game, an effect the entity already has is replaced only by a higher amplifier, or
     * extended by the same amplifier with a longer or infinite duration; else it stays (false).
     */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.getEffect());
        if (old != null && instance.getAmplifier() <= old.getAmplifier()
                && (instance.getAmplifier() < old.getAmplifier() || old.getDuration() == -1
                    || instance.getDuration() != -1 && instance.getDuration() <= old.getDuration())) {
            return false;
        }
        effects.put(instance.getEffect(), instance);
        if (old != null) old.getEffect().value().removeAttributeModifiers(this);
        instance.getEffect().value().addAttributeModifiers(this, instance.getAmplifier());
        setHealth(health);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance old = effects.remove(effect);
        if (old != null) effect.value().removeAttributeModifiers(this);
        return old != null;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    @Override
    public void tick() {
        super.tick();
        if (isDeadOrDying() || !(level() instanceof ServerLevel serverLevel)) return;
        for (MobEffectInstance instance : List.copyOf(effects.values())) {
            if (!instance.tickServer(serverLevel, this) && effects.get(instance.getEffect()) == instance) {
                removeEffect(instance.getEffect());
            }
        }
    }
}
