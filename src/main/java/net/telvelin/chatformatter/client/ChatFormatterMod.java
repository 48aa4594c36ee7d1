/*
 * Starts the client side of the mod. It loads the config once into a static field and registers a
 * key binding, polled at the end of each client tick, that opens ChatFormatterScreen. It also
 * hooks outgoing chat so that the first rule matching the current server address and message
 * rewrites that message. Other classes reach the same config through getConfig.
 */
package net.telvelin.chatformatter.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_642;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class ChatFormatterMod implements ClientModInitializer {

    public static final String MOD_ID = "chatformatter";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set once in onInitializeClient, so getConfig returns null before that runs.
     */
    private static ChatFormatterConfig config;

    /**
     * Key binding for opening the config screen. Unbound by default. Can be mapped in Controls menu.
     */
    private static class_304 openConfigKey;

    @Override
    public void onInitializeClient() {
        config = ChatFormatterConfig.load();

        class_304.class_11900 category = class_304.class_11900.method_74698(
                class_2960.method_60655(MOD_ID, MOD_ID));

        openConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.chatformatter.open_config",
                class_3675.class_307.field_1668,
                -1,
                category));

        ClientTickEvents.END_CLIENT_TICK.register((class_310 client) -> {
            // The while loop opens one screen for each time method_1436 returns true within a
            // tick, and each new screen gets field_1755 as its parent.
            while (openConfigKey.method_1436()) {
                client.method_1507(new ChatFormatterScreen(client.field_1755));
            }
        });

        ClientSendMessageEvents.MODIFY_CHAT.register((String message) -> {
            class_310 mc   = class_310.method_1551();
            class_642 info = mc.method_1558();
            // Without a server entry the message is sent unchanged.
            if (info == null) return message;

            // The address is lowercased and trimmed before matching. Rules are tried in list order
            // and only the first match is applied; if none matches, the original text is sent.
            String serverAddress = info.field_3761.toLowerCase().trim();
            for (FormatRule rule : config.getRules()) {
                if (rule.matches(serverAddress, message)) {
                    return rule.apply(message);
                }
            }
            return message;
        });

        LOGGER.info("[ChatFormatter] Initialized — {} rule(s) loaded.",
                config.getRules().size());
    }

    /** Returns the live config instance (set after initialization). */
    public static ChatFormatterConfig getConfig() {
        return config;
    }
}
