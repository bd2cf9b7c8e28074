// Stand-in for Minecraft's MobEffects: the game's own effects that the mod gives or removes.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    private MobEffects() {}

    public static final Holder<MobEffect> WEAKNESS = effect(MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> MINING_FATIGUE = effect(MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> NAUSEA = effect(MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> SLOWNESS = effect(MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> RESISTANCE = effect(MobEffectCategory.BENEFICIAL);

    /**
     * No attribute modifiers: in the game slowness, weakness and mining fatigue lower attributes.
     */
    private static Holder<MobEffect> effect(MobEffectCategory category) {
        return new Holder<>(new MobEffect(category, 0));
    }
}
