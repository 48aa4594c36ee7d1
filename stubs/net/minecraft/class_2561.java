// Stand-in for Minecraft's Text (class_2561): a literal string, or a translation key resolved
// through the assets/<mod id>/lang/en_us.json of each mod on the classpath.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class class_2561 {

    private static Map<String, String> lang;

    private final String value;
    private final boolean translatable;

    private class_2561(String value, boolean translatable) {
        this.value = value;
        this.translatable = translatable;
    }

    /** translatable */
    public static class_2561 method_43471(String key) { return new class_2561(key, true); }

    /** literal */
    public static class_2561 method_43470(String text) { return new class_2561(text, false); }

    /** A translatable text resolves through the lang files, else stays its key. */
    public String getString() { return translatable ? lang().getOrDefault(value, value) : value; }

    /**
     * Reads only each mod's en_us.json, once, and keeps it; the game resolves keys through the
     * selected language and reloads on a resource reload.
     */
    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            for (JsonObject mod : FabricLoader.getInstance().getModJsons()) {
                String path = "/assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
                try (InputStream in = class_2561.class.getResourceAsStream(path)) {
                    if (in != null) lang.putAll(new Gson().<Map<String, String>>fromJson(
                            new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() {}.getType()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return lang;
    }
}
