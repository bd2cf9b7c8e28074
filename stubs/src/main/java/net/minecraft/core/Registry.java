// Stand-in for Minecraft's Registry: ids to values in registration order. A data-driven registry
// loads a missing id through its loader.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<Identifier, Holder<T>> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new IdentityHashMap<>();
    private final Function<Identifier, T> loader;

    /** loader answers null for an id that has no data; null for a registry filled by code. */
    public Registry(Function<Identifier, T> loader) {
        this.loader = loader;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.add(key.identifier(), value);
        return value;
    }

    public static <T> Holder<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return registry.add(key.identifier(), value);
    }

    /**
     * Nothing freezes here, so registration is never refused late as in the real registry.
     */
    private Holder<T> add(Identifier id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        Holder<T> holder = new Holder<>(value);
        byId.put(id, holder);
        keys.put(value, id);
        return holder;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    public T getValue(Identifier id) {
        Holder<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    /**
     * A missing id is loaded on first request and kept; the real registry has all its data before
     * lookups.
     */
    public Holder<T> getOrThrow(ResourceKey<T> key) {
        Holder<T> holder = byId.get(key.identifier());
        if (holder == null && loader != null) {
            T loaded = loader.apply(key.identifier());
            if (loaded != null) holder = add(key.identifier(), loaded);
        }
        if (holder == null) throw new IllegalStateException("Missing element " + key.identifier());
        return holder;
    }
}
