/*
 * Mod entry point. On initialization it loads the config, makes sure the data attachment exists,
 * and registers effects, items, a per-tick handler, social smoking, a player-death hook and the
 * command. It then logs the cancer settings.
 */
package com.welletia;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WelleTia implements ModInitializer {

    public static final String MOD_ID = "welletia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Only builds the key for the welletia:smoke damage type; creating a key registers nothing.
     */
    public static final ResourceKey<DamageType> SMOKE_DAMAGE_TYPE =
            ResourceKey.create(Registries.DAMAGE_TYPE,
                    Identifier.fromNamespaceAndPath(MOD_ID, "smoke"));

    @Override
    public void onInitialize() {
        // Loaded first, because SmokingConfig.get() is read when logging at the end.
        SmokingConfig.load();
        // Reading the field forces ModAttachments to initialize before the other registrations.
        var attachment = ModAttachments.SMOKING_DATA;
        LOGGER.debug("[Smoking Mod] 附件已就绪: {}", attachment);
        ModEffects.register();
        ModItems.register();

        ServerTickEvents.END_SERVER_TICK.register(SmokingLogic::onServerTick);
        SocialSmoking.register();

        // Only server players reach onPlayerDeath; other living entities are ignored.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (entity instanceof ServerPlayer sp) {
                SmokingLogic.onPlayerDeath(sp);
            }
        });

        SmokingCommand.register();

        SmokingConfig cfg = SmokingConfig.get();
        // Estimated days = threshold ÷ timeScale, with timeScale floored at 0.01. For example, a
        // threshold of 30 at timeScale 0.5 logs 60.
        LOGGER.info("[Smoking Mod] 已加载 —— 肺癌阈值 {} 包·年，timeScale {}（约 {} 游戏日）",
                (int) cfg.cancerThreshold, cfg.timeScale,
                (int) (cfg.cancerThreshold / Math.max(0.01, cfg.timeScale)));
    }
}
