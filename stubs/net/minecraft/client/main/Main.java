// Stand-in for Minecraft's client main: starts the mods through the Fabric Loader stand-in, then
// takes typed commands, one a line, in place of the game's keyboard, mouse and network.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_642;

/**
 * Drives a client from standard input: start builds a client and runs each mod's client
 * entrypoint, then main passes every nonblank line to run, which splits off a command word and its
 * argument, and after each line prints the open screen and its numbered widgets.
 */
public final class Main {

    /**
     * The arguments are ignored here, unlike Minecraft's main, which parses launch options from
     * them and runs the game loop instead of reading typed commands.
     */
    public static void main(String[] args) throws IOException {
        class_310 client = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); ) {
            if (line.isBlank()) continue;
            try {
                run(client, line.stripLeading());
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
            if (client.field_1755 != null) print(client.field_1755);
        }
    }

    /** One start of the game: a new client, events with no listeners, then each mod's client entrypoint. */
    public static class_310 start() {
        ClientTickEvents.END_CLIENT_TICK.clear();
        ClientSendMessageEvents.MODIFY_CHAT.clear();
        class_310 client = new class_310();
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        return client;
    }

    /** The key binding registered under that translation key. */
    public static class_304 keyBinding(class_310 client, String translationKey) {
        return client.keyBindings.stream().filter(k -> k.getTranslationKey().equals(translationKey)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no key binding " + translationKey));
    }

    /** Presses the key binding of that translation key once, then runs the end of a client tick. */
    public static void press(class_310 client, String translationKey) {
        keyBinding(client, translationKey).press();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private static void run(class_310 client, String line) {
        int space = line.indexOf(' ');
        String command = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? "" : line.substring(space + 1);
        class_437 screen = client.field_1755;
        switch (command) {
            case "press" -> press(client, arg);
            case "connect" -> client.serverEntry = new class_642(arg);
            case "disconnect" -> client.serverEntry = null;
            case "chat" -> System.out.println("sent: "
                    + ClientSendMessageEvents.MODIFY_CHAT.invoker().modifySendChatMessage(arg));
            case "click" -> {
                if (!(widget(screen, arg) instanceof class_4185 button)) throw new IllegalArgumentException("widget " + arg + " is no button");
                button.press();
            }
            case "type" -> {
                String[] parts = arg.split(" ", 2);
                if (!(widget(screen, parts[0]) instanceof class_342 field)) throw new IllegalArgumentException("widget " + parts[0] + " is no field");
                field.method_1852(parts.length > 1 ? parts[1] : "");
            }
            case "scroll" -> {
                String[] parts = arg.split(" ");
                open(screen).method_25401(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), 0, Double.parseDouble(parts[2]));
            }
            case "esc" -> open(screen).method_25419();
            default -> throw new IllegalArgumentException("unknown command " + command);
        }
    }

    private static class_437 open(class_437 screen) {
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }

    private static class_4068 widget(class_437 screen, String number) {
        int n = Integer.parseInt(number);
        if (n < 0 || n >= open(screen).widgets.size()) throw new IllegalArgumentException("no widget " + n);
        return screen.widgets.get(n);
    }

    /** The screen as its drawables draw it, then its widgets, numbered. */
    private static void print(class_437 screen) {
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        context.lines.forEach(System.out::println);
        for (int i = 0; i < screen.widgets.size(); i++) System.out.println(i + ": " + screen.widgets.get(i));
    }
}
