/*
 * Tests the rule list screen that the mod's key opens: its return to the previous screen, the card
 * texts, scrolling four cards at a time, and adding or removing rules. saved() rereads the config
 * file to check that each change was written.
 */
package net.telvelin.chatformatter.client;

import static net.telvelin.chatformatter.client.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

class ChatFormatterScreenTest {

    private static String named(String name) { return "{\"name\": \"" + name + "\"}"; }

    @Test
    void keyOpensRuleListAndCloseOrEscapeReturnsToParent() throws Exception {
        class_310 client = start(null);
        // A screen opened before the key becomes the parent that Close and Escape must restore.
        class_437 parent = new class_437(class_2561.method_43470("Game Menu")) {};
        client.method_1507(parent);

        class_437 list = pressOpenKey(client);
        assertInstanceOf(ChatFormatterScreen.class, list);
        click(list, "Close");
        assertSame(parent, client.field_1755);

        pressOpenKey(client).method_25419();
        assertSame(parent, client.field_1755);
    }

    @Test
    void cardsShowNameAndSummaryElseEmptyText() throws Exception {
        assertTrue(texts(pressOpenKey(start(null))).contains("No rules yet."));

        List<String> texts = texts(pressOpenKey(start(rules(named(""), named("N".repeat(60))))));
        assertFalse(texts.contains("No rules yet."));
        assertTrue(texts.contains("(unnamed)"));
        assertTrue(texts.contains("append: (no value)  |  inactive"));
        // The text column is 242 px, 40 characters of 6 px: 37 of the name and "...".
        assertTrue(texts.contains("N".repeat(37) + "..."));
    }

    @Test
    void arrowsAndWheelMoveWindowOfFourWithinBounds() throws Exception {
        class_437 list = pressOpenKey(start(rules(IntStream.range(0, 6).mapToObj(i -> named("r" + i))
                .toArray(String[]::new))));
        assertEquals(List.of("r0", "r1", "r2", "r3"), shown(list));
        // Three ▼ presses move the window only two steps: with six rules and four shown, start 2
        // is the last.
        for (int i = 0; i < 3; i++) click(list, "▼");
        assertEquals(List.of("r2", "r3", "r4", "r5"), shown(list));
        // The list spans y 50 to 178; a positive amount is the wheel turned up.
        assertTrue(list.method_25401(200, 60, 0, 1));
        assertEquals(List.of("r1", "r2", "r3", "r4"), shown(list));
        for (int i = 0; i < 2; i++) click(list, "▲");
        assertEquals(List.of("r0", "r1", "r2", "r3"), shown(list));
        // Over the list the wheel is taken even when already at the top, though nothing moves; at
        // y 40, above the list, the scroll is refused.
        assertTrue(list.method_25401(200, 170, 0, 1));
        assertFalse(list.method_25401(200, 40, 0, -1));
        assertEquals(List.of("r0", "r1", "r2", "r3"), shown(list));
    }

    private static List<String> shown(class_437 list) {
        return texts(list).stream().filter(t -> t.matches("r\\d")).toList();
    }

    @Test
    void addRuleSavesAndOpensEditorRemoveDropsThatCardsRule() throws Exception {
        class_310 client = start(rules(named("A"), named("B")));
        class_437 list = pressOpenKey(client);
        click(list, "Add Rule");
        assertInstanceOf(ChatFormatterRuleScreen.class, client.field_1755);
        // Add Rule writes the new rule, after the existing ones, to the file before the editor
        // opens.
        assertEquals(List.of("A", "B", "New Rule"), names(saved()));

        client.field_1755.method_25419();
        // "✕" 1 is the second card's remove button, so B goes while A and the new rule stay, both
        // in memory and on file.
        click(list, "✕", 1);
        assertEquals(List.of("A", "New Rule"), names(ChatFormatterMod.getConfig().getRules()));
        assertEquals(List.of("A", "New Rule"), names(saved()));
    }
}
