// Stand-in for Minecraft's ServerAdvancementManager: the advancements in data/<namespace>/advancement/.
package net.minecraft.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.util.GsonHelper;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> loaded = new HashMap<>();

    /** Null when there is no such advancement. */
    public AdvancementHolder get(Identifier id) {
        // Each advancement is read from the classpath when first asked for, where the game loads
        // them all on data pack reload.
        return loaded.computeIfAbsent(id, key -> {
            JsonObject json = GsonHelper.read("data/" + key.namespace() + "/advancement/" + key.path() + ".json");
            return json == null ? null : new AdvancementHolder(key, Set.copyOf(json.getAsJsonObject("criteria").keySet()));
        });
    }
}
