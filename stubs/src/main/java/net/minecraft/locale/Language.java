// Stand-in for Minecraft's Language: the en_us.json translations of each loaded mod.
package net.minecraft.locale;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.GsonHelper;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {}

    public static void load(String namespace) {
        JsonObject json = GsonHelper.read("assets/" + namespace + "/lang/en_us.json");
        if (json != null) json.entrySet().forEach(e -> TRANSLATIONS.put(e.getKey(), e.getValue().getAsString()));
    }

    /** The translation, or null when no lang file has the key. */
    public static String get(String key) {
        return TRANSLATIONS.get(key);
    }
}
