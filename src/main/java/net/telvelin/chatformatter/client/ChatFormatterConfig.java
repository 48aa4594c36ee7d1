package net.telvelin.chatformatter.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads and saves the mod config as JSON.
 *
 * <p>Config file: {@code config/chatformatter.json}, holding the ordered list
 * of format rules. If the file is missing or empty, a default config is
 * created and written.
 */
@Environment(EnvType.CLIENT)
public class ChatFormatterConfig {

    /** Ordered list of format rules; first match wins. */
    private List<FormatRule> rules = new ArrayList<>();

    private static final Gson GSON        = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = FabricLoader.getInstance()
            .getConfigDir().resolve("chatformatter.json");

    /**
     * Falls back to a fresh default config, written straight back to disk, when the file is
     * absent, unreadable, malformed, or parses to null (an empty file does). A JSON null for rules
     * is replaced, so callers never see a null list.
     */
    public static ChatFormatterConfig load() {
        File file = CONFIG_FILE.toFile();
        if (file.exists()) {
            try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                ChatFormatterConfig loaded = GSON.fromJson(r, ChatFormatterConfig.class);
                if (loaded != null) { 
                    if (loaded.rules == null) {
                        loaded.rules = new ArrayList<>();
                    }
                    return loaded; 
                }
            } catch (IOException | JsonParseException e) {
                // Falls through to the default below, whose save then overwrites the unreadable or
                // malformed file.
                ChatFormatterMod.LOGGER.error("[ChatFormatter] Failed to read config, using defaults.", e);
            }
        }
        ChatFormatterConfig cfg = new ChatFormatterConfig();
        cfg.save();
        return cfg;
    }

    /**
     * Rewrites the whole file from this object. Failures are only logged, so in-memory changes
     * stay in effect for the session even if the write fails.
     */
    public void save() {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(CONFIG_FILE.toFile()), StandardCharsets.UTF_8)) {
            GSON.toJson(this, w);
        } catch (IOException e) {
            ChatFormatterMod.LOGGER.error("[ChatFormatter] Failed to save config.", e);
        }
    }

    // ── rule access ──────────────────────────────────────────────────────────

    /** Returns the live, ordered list of format rules. */
    public List<FormatRule> getRules() {
        // A JSON null could have left rules null. Recreating it here keeps the returned list
        // non-null.
        if (rules == null) rules = new ArrayList<>();
        return rules;
    }

    /** Appends {@code rule} to the end of the rule list. */
    public void addRule(FormatRule rule) {
        getRules().add(rule);
    }

    /**
     * Removes the rule at {@code index} if it is within bounds.
     *
     * @param index 0-based position in {@link #getRules()}
     */
    public void removeRule(int index) {
        List<FormatRule> l = getRules();
        // Out-of-range indexes, negatives included, are ignored without error.
        if (index >= 0 && index < l.size()) {
            l.remove(index);
        }
    }
}
