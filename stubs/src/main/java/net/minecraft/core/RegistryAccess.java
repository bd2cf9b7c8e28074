// Stand-in for Minecraft's RegistryAccess: the server's data-driven registries, read from data/ on
// the classpath.
package net.minecraft.core;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.damagesource.DamageType;

public class RegistryAccess {
    private final Registry<DamageType> damageTypes = new Registry<>(id -> {
        JsonObject json = GsonHelper.read("data/" + id.namespace() + "/damage_type/" + id.path() + ".json");
        return json == null ? null : new DamageType(json.get("message_id").getAsString());
    });

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        // Only damage types are held here; the real access also holds every other data-driven
        // registry.
        if (key.equals(Registries.DAMAGE_TYPE)) return (Registry<T>) damageTypes;
        throw new IllegalStateException("Missing registry " + key.identifier());
    }
}
