package net.telvelin.chatformatter.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;

/** Starts the mod as the host does, and plays the player's part for the tests. */
final class TestHost {

    static final Path CONFIG = Path.of("config", "chatformatter.json");

    /** Writes the config file ({@code null}: none), then starts the game through the stand-in main. */
    static class_310 start(String json) throws IOException {
        Files.createDirectories(CONFIG.getParent());
        if (json == null) Files.deleteIfExists(CONFIG);
        else Files.writeString(CONFIG, json);
        return Main.start();
    }

    /** A config JSON of rules, each given as its JSON object. */
    static String rules(String... rules) {
        return "{\"rules\": [" + String.join(",", rules) + "]}";
    }

    static String chat(String message) {
        return ClientSendMessageEvents.MODIFY_CHAT.invoker().modifySendChatMessage(message);
    }

    /** Presses the mod's key as the stand-in main does; returns the screen open then. */
    static class_437 pressOpenKey(class_310 client) {
        Main.press(client, "key.chatformatter.open_config");
        return client.field_1755;
    }

    /** Presses the {@code nth} button (from 0) labelled {@code label}. */
    static void click(class_437 screen, String label, int nth) {
        screen.widgets.stream().filter(w -> w instanceof class_4185 && w.toString().equals("button [" + label + "]"))
                .skip(nth).map(w -> (class_4185) w).findFirst().orElseThrow().press();
    }

    static void click(class_437 screen, String label) { click(screen, label, 0); }

    static class_342 field(class_437 screen, int nth) {
        return screen.widgets.stream().filter(w -> w instanceof class_342).skip(nth)
                .map(w -> (class_342) w).findFirst().orElseThrow();
    }

    static long count(class_437 screen, String widget) {
        return screen.widgets.stream().map(class_4068::toString).filter(widget::equals).count();
    }

    /** The texts that the screen draws, in order. */
    static List<String> texts(class_437 screen) {
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        return context.lines.stream().filter(l -> l.startsWith("text "))
                .map(l -> l.substring(l.indexOf(' ', 5) + 1)).toList();
    }

    static List<String> names(List<FormatRule> rules) {
        return rules.stream().map(FormatRule::getName).toList();
    }

    /** The rules as the config file holds them now. */
    static List<FormatRule> saved() {
        return ChatFormatterConfig.load().getRules();
    }
}
