package net.telvelin.chatformatter.client;

import static net.telvelin.chatformatter.client.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

import net.minecraft.class_310;
import net.minecraft.class_642;
import net.minecraft.client.main.Main;

class ChatFormatterModTest {

    /**
     * One rule that whitelists a server and skips messages starting with "!"; its string begins
     * with a space, so an appended result reads "hello [x]".
     */
    private static final String TAG = "{\"name\": \"Tag\", \"modString\": \" [x]\","
            + " \"whitelistedServers\": [\"play.example.net\"], \"blacklistedPrefixes\": [\"!\"]}";

    @Test
    void startWithoutConfigWritesEmptyRuleList() throws Exception {
        // null deletes the config file, and the test then expects the file to be written back with
        // an empty rules array.
        start(null);
        assertTrue(ChatFormatterMod.getConfig().getRules().isEmpty());
        assertEquals(0, JsonParser.parseString(Files.readString(CONFIG))
                .getAsJsonObject().getAsJsonArray("rules").size());
    }

    @Test
    void startLoadsRulesInOrder() throws Exception {
        start(rules("{\"name\": \"First\"}", "{\"name\": \"Second\", \"prependMode\": true}"));
        List<FormatRule> rules = ChatFormatterMod.getConfig().getRules();
        assertEquals(List.of("First", "Second"), names(rules));
        assertTrue(rules.get(1).isPrependMode());
    }

    @Test
    void emptyMalformedOrNullRulesGiveEmptyList() throws Exception {
        // An empty file, a JSON cut off mid-array and an explicit null must each load as an empty
        // list; the JSON is the assertion message, so a failure names its case.
        for (String json : new String[] {"", "{\"rules\": [", "{\"rules\": null}"}) {
            start(json);
            assertEquals(List.of(), ChatFormatterMod.getConfig().getRules(), json);
        }
    }

    @Test
    void startRegistersUnboundKey() throws Exception {
        // -1 is the stub key binding's unbound code, so the open key must be registered with no
        // default key.
        assertEquals(-1, Main.keyBinding(start(null), "key.chatformatter.open_config").getCode());
    }

    @Test
    void chatOnWhitelistedServerAppendsOrPrepends() throws Exception {
        class_310 client = start(rules(TAG));
        // The address is lower-cased and trimmed, and need only contain the entry.
        client.serverEntry = new class_642("  MC.Play.Example.NET:25565 ");
        assertEquals("hello [x]", chat("hello"));

        // Only the live rule is changed, and the next message is prepended without a restart.
        ChatFormatterMod.getConfig().getRules().get(0).setPrependMode(true);
        assertEquals(" [x]hello", chat("hello"));
    }

    @Test
    void firstMatchingRuleWins() throws Exception {
        class_310 client = start(rules(TAG,
                "{\"modString\": \" (all)\", \"whitelistedServers\": [\"example\"]}"));
        client.serverEntry = new class_642("play.example.net");
        assertEquals("hello [x]", chat("hello"));
        // The first rule skips "!", so the second one takes the message.
        assertEquals("!roll (all)", chat("!roll"));
    }

    @Test
    void blacklistedPrefixOtherServerOrNoServerLeaveMessage() throws Exception {
        class_310 client = start(rules(TAG));
        client.serverEntry = new class_642("play.example.net");
        assertEquals("!roll", chat("!roll"));
        client.serverEntry = new class_642("other.net");
        assertEquals("hello", chat("hello"));
        client.serverEntry = null;
        assertEquals("hello", chat("hello"));
    }

    @Test
    void resultIsCutAt256() throws Exception {
        class_310 client = start(rules(TAG));
        client.serverEntry = new class_642("play.example.net");
        // 254 characters plus " [x]" would be 258; only the first 256 are kept, so the result is
        // the 254 characters followed by " [".
        String result = chat("a".repeat(254));
        assertEquals(256, result.length());
        assertEquals("a".repeat(254) + " [", result);
    }

    @Test
    void ruleWithoutServersOrStringChangesNothing() {
        FormatRule rule = new FormatRule();
        // A new rule with no servers matches nothing; once it has "play" it matches, since the
        // address need only contain the entry, yet apply leaves the message as it is.
        assertFalse(rule.matches("play.example.net", "hello"));
        rule.addServer("play");
        assertTrue(rule.matches("play.example.net", "hello"));
        assertEquals("hello", rule.apply("hello"));
    }

    @Test
    void summaryShowsModeServersAndPrefixes() {
        FormatRule rule = new FormatRule();
        assertEquals("append: (no value)  |  inactive", rule.buildSummary());

        rule.setModString("[x]");
        rule.setPrependMode(true);
        rule.addServer("a.net");
        rule.addServer("b.net");
        rule.addServer("c.net");
        for (String prefix : new String[] {"!", "/", "#", "$", "%"}) rule.addPrefix(prefix);
        // Three servers show as "a.net +2", and five prefixes as "! / # +2".
        assertEquals("prepend: \"[x]\"  |  a.net +2  |  skip: ! / # +2", rule.buildSummary());
    }
}
