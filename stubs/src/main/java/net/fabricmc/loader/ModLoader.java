// Stand-in for Fabric Loader: reads each fabric.mod.json on the classpath and starts its entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.locale.Language;

public final class ModLoader {
    private ModLoader() {}

    /** Creates and calls every "main" entrypoint, then every "client" entrypoint. */
    public static void load() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    Language.load(mod.get("id").getAsString());
                    mods.add(mod);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("fabric.mod.json can't be read", e);
        }
        for (JsonObject mod : mods) {
            // Client entrypoints run here unconditionally; the real loader runs them only in a
            // client environment.
            for (Object entrypoint : entrypoints(mod, "main")) ((ModInitializer) entrypoint).onInitialize();
        }
        for (JsonObject mod : mods) {
            for (Object entrypoint : entrypoints(mod, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        }
    }

    private static List<Object> entrypoints(JsonObject mod, String kind) {
        List<Object> created = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all == null || !all.has(kind)) return created;
        // Only plain class names with a no-argument constructor work here; the real loader also
        // accepts object entries and Class::member references.
        for (JsonElement name : all.getAsJsonArray(kind)) {
            try {
                created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Entrypoint " + name + " can't be created", e);
            }
        }
        return created;
    }
}
