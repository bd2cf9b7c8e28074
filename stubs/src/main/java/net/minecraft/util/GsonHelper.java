// Stand-in for Minecraft's GsonHelper: reads a JSON file from the classpath.
package net.minecraft.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class GsonHelper {
    private GsonHelper() {}

    /** The parsed object, or null when the classpath has no such file. */
    public static JsonObject read(String path) {
        try (InputStream in = GsonHelper.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
