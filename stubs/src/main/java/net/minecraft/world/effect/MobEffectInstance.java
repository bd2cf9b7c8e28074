// Stand-in for Minecraft's MobEffectInstance: an effect on an entity, its time left (-1 never runs
// out) and its amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    /**
     * Ambient, visible and showIcon are ignored here; the game keeps them.
     */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier,
                             boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }

    /**
     * Runs the effect's tick when it asks for this one (an infinite effect is asked with the
     * entity's tick count), then counts down. False once the effect is over.
     */
    public boolean tickServer(ServerLevel level, LivingEntity entity) {
        int d = duration == -1 ? entity.tickCount : duration;
        if (effect.value().shouldApplyEffectTickThisTick(d, amplifier)
                && !effect.value().applyEffectTick(level, entity, amplifier)) {
            return false;
        }
        if (duration > 0) duration--;
        return duration != 0;
    }
}
