/*
 * Tests the rule editor opened from the rule list's first Edit button, typing into its fields by
 * index (0 name, 1 string, 2 server, 3 prefix) and pressing buttons by label. Each test checks the
 * live config and the file that saved() rereads. The editor() helper sets the shared client field,
 * which the tests later read to see which screen is open after Save, Cancel or Escape.
 */
package net.telvelin.chatformatter.client;

import static net.telvelin.chatformatter.client.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_310;
import net.minecraft.class_437;

class ChatFormatterRuleScreenTest {

    private static final String RULE = "{\"name\": \"Old\", \"modString\": \"!\"}";

    private class_310 client;

    /** Starts with one rule and opens its editor from the rule list. */
    private class_437 editor(String rule) throws Exception {
        client = start(rules(rule));
        click(pressOpenKey(client), "Edit");
        return client.field_1755;
    }

    @Test
    void saveWritesNameStringAndMode() throws Exception {
        class_437 editor = editor(RULE);
        field(editor, 0).method_1852("Tag");
        field(editor, 1).method_1852(" [x]");
        // After this Append press the rule is expected to be saved in prepend mode.
        click(editor, "Append");
        click(editor, "Save");

        assertInstanceOf(ChatFormatterScreen.class, client.field_1755);
        FormatRule rule = saved().get(0);
        assertEquals("Tag", rule.getName());
        assertEquals(" [x]", rule.getModString());
        assertTrue(rule.isPrependMode());
    }

    @Test
    void editorShowsStringLongerThanNewField() throws Exception {
        // This string is 43 characters, more than a new stub field's 32, so the editor must raise
        // the field's max length before it sets the text; otherwise the text shown would be cut.
        String string = " [" + "x".repeat(40) + "]";
        assertEquals("field [" + string + "]", field(editor("{\"modString\": \"" + string + "\"}"), 1).toString());
    }

    @Test
    void cancelAndEscapeKeepRule() throws Exception {
        for (String leave : new String[] {"Cancel", "Escape"}) {
            class_437 editor = editor(RULE);
            field(editor, 0).method_1852("Tag");
            click(editor, "Append");
            // A list change re-runs init, which keeps the pending edits.
            field(editor, 2).method_1852("hub.net");
            // "Add" 0 is the server list's button; "Add" 1 is the prefix list's.
            click(editor, "Add", 0);
            // Exactly one field holds "Tag": the rebuilt widgets neither lose nor double the
            // pending name.
            assertEquals(1, count(editor, "field [Tag]"));
            if (leave.equals("Cancel")) click(editor, "Cancel");
            else editor.method_25419();

            assertInstanceOf(ChatFormatterScreen.class, client.field_1755, leave);
            // Both the live rule and the reread rule keep the old name and mode but gain hub.net:
            // list changes are saved at once, while the other edits wait for Save.
            for (FormatRule rule : List.of(ChatFormatterMod.getConfig().getRules().get(0), saved().get(0))) {
                assertEquals("Old", rule.getName(), leave);
                assertFalse(rule.isPrependMode(), leave);
                assertEquals(List.of("hub.net"), rule.getWhitelistedServers(), leave);
            }
        }
    }

    @Test
    void serversAreTrimmedBlankOrDuplicateRefusedAndSavedAtOnce() throws Exception {
        class_437 editor = editor(RULE);
        // The blank entry is refused, the padded address is trimmed, its unpadded duplicate is
        // refused, and hub.net is added, leaving two entries.
        for (String server : new String[] {"   ", " play.example.net ", "play.example.net", "hub.net"}) {
            field(editor, 2).method_1852(server);
            click(editor, "Add", 0);
        }
        assertEquals(List.of("play.example.net", "hub.net"), saved().get(0).getWhitelistedServers());
        click(editor, "✕", 0);
        assertEquals(List.of("hub.net"), saved().get(0).getWhitelistedServers());
    }

    @Test
    void prefixesKeepSpacesEmptyRefusedAndSavedAtOnce() throws Exception {
        class_437 editor = editor(RULE);
        // Prefixes are not trimmed: " ! " keeps its spaces, and only the empty string is refused.
        for (String prefix : new String[] {"", " ! ", "/"}) {
            field(editor, 3).method_1852(prefix);
            click(editor, "Add", 1);
        }
        assertEquals(List.of(" ! ", "/"), saved().get(0).getBlacklistedPrefixes());
        click(editor, "✕", 0);
        assertEquals(List.of("/"), saved().get(0).getBlacklistedPrefixes());
    }

    @Test
    void arrowsAndWheelScrollEachList() throws Exception {
        class_437 editor = editor("{\"whitelistedServers\": [\"s0\", \"s1\", \"s2\"],"
                + " \"blacklistedPrefixes\": [\"p0\", \"p1\", \"p2\"]}");
        // Each list shows a window of two entries, and prefixes are drawn inside curly quotes.
        assertEquals(List.of("s0", "s1", "“p0”", "“p1”"), entries(editor));
        // Two presses move the server window only one step, since two of three entries shown leave
        // s1 as the last start.
        for (int i = 0; i < 2; i++) click(editor, "▼", 0);
        assertEquals(List.of("s1", "s2", "“p0”", "“p1”"), entries(editor));
        click(editor, "▼", 1);
        assertEquals(List.of("s1", "s2", "“p1”", "“p2”"), entries(editor));
        click(editor, "▲", 1);
        assertEquals(List.of("s1", "s2", "“p0”", "“p1”"), entries(editor));

        // The server list spans y 127 to 171, the prefix list 239 to 283.
        assertTrue(editor.method_25401(100, 130, 0, 1));
        assertEquals(List.of("s0", "s1", "“p0”", "“p1”"), entries(editor));
        assertTrue(editor.method_25401(100, 250, 0, -1));
        assertTrue(editor.method_25401(100, 250, 0, -1));
        assertEquals(List.of("s0", "s1", "“p1”", "“p2”"), entries(editor));
        assertFalse(editor.method_25401(100, 200, 0, -1));
    }

    private static List<String> entries(class_437 editor) {
        return texts(editor).stream().filter(t -> t.matches("s\\d|“p\\d”")).toList();
    }
}
