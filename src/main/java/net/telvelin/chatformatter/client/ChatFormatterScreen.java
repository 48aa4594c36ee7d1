/*
 * Lists the config's rules as cards, four per page starting at ruleScroll. Each card has an edit
 * button that opens ChatFormatterRuleScreen on that rule and a remove button that deletes the rule
 * by index and saves. method_25426 does the layout, recording card text in drawnCards and listY
 * for two render lambdas, while backgrounds and the empty-list text re-read the live rule list
 * when drawn. Adding a rule appends a fresh FormatRule, saves, and opens its form; the arrows and
 * the mouse wheel move the page.
 */
package net.telvelin.chatformatter.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ChatFormatterScreen extends class_437 {

    private static final int PANEL_W  = 320;
    private static final int CARD_H   = 32;
    /**
     * With CARD_H this fixes the list area at 4 * 32 = 128 px, which is also the wheel hit band.
     */
    private static final int VISIBLE_CARDS = 4;
    private static final int BTN_REMOVE_W  = 20;
    private static final int BTN_EDIT_W    = 46;
    /**
     * Card text is narrowed by this width so it stays clear of both buttons.
     */
    private static final int BTN_RIGHT_PAD = BTN_EDIT_W + 4 + BTN_REMOVE_W; // 70

    // ── colours ──────────────────────────────────────────────────────────────
    private static final int COL_TITLE   = 0xFFFFFFFF;
    private static final int COL_SECTION = 0xFFFFD700;
    private static final int COL_DESC    = 0xFF888888;
    private static final int COL_NAME    = 0xFFFFFFFF;
    private static final int COL_SUMMARY = 0xFF999999;
    private static final int COL_EMPTY   = 0xFF666666;
    private static final int COL_CARD    = 0x55000000;
    private static final int COL_CARD_ODD = 0x44111111;

    // ── state ────────────────────────────────────────────────────────────────
    private final class_437 parent;
    /**
     * Kept across layouts and clamped on each one, so the page survives a return from the edit
     * form, which gets this same screen as its parent.
     */
    private int ruleScroll = 0;

    private int listY;

    /**
     * Drawn text for one rule card; stored during init and rendered in the text pass.
     *
     * @param name    rule name (may be blank)
     * @param summary one-line summary from {@link FormatRule#buildSummary()}
     * @param y       screen y of the card top edge
     */
    @Environment(EnvType.CLIENT)
    private record CardText(String name, String summary, int y) {}

    private final List<CardText> drawnCards = new ArrayList<>();

    public ChatFormatterScreen(class_437 parent) {
        super(class_2561.method_43471("chatformatter.gui.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        drawnCards.clear();
        int cx   = this.field_22789 / 2;
        int left = cx - PANEL_W / 2;   // left edge of standard column
        int y    = 18;

        // Title row plus description row: listY = 18 + 22 + 10 = 50. The label texts are drawn at
        // listY - 22 and listY - 11.
        y += 22;
        y += 10; // list-desc row
        listY = y;

        List<FormatRule> rules = ChatFormatterMod.getConfig().getRules();
        ruleScroll = clampScroll(ruleScroll, rules.size());

        // Card i gets a 31 px box in alternating shades, and an empty list gets one placeholder
        // box.
        this.method_37060((ctx, mx, my, dt) -> {
            List<FormatRule> r = ChatFormatterMod.getConfig().getRules();
            // The box count is min(VISIBLE_CARDS, size - ruleScroll). For example, 6 rules at
            // ruleScroll 2 draw 4 boxes, and 3 rules draw 3.
            for (int i = 0; i < Math.min(VISIBLE_CARDS, r.size() - ruleScroll); i++) {
                int cardY = listY + i * CARD_H;
                ctx.method_25294(left, cardY, left + PANEL_W, cardY + CARD_H - 1,
                        i % 2 == 0 ? COL_CARD : COL_CARD_ODD);
            }
            if (r.isEmpty()) {
                ctx.method_25294(left, listY, left + PANEL_W, listY + CARD_H, COL_CARD);
            }
        });

        // Per-card widgets
        for (int i = ruleScroll; i < Math.min(ruleScroll + VISIBLE_CARDS, rules.size()); i++) {
            FormatRule rule  = rules.get(i);
            // Because of the subtraction, the first visible card always starts at listY.
            int        cardY = y + (i - ruleScroll) * CARD_H;
            final int  idx   = i;

            // Name and summary are captured here, so the text pass shows them as they were at this
            // layout.
            drawnCards.add(new CardText(rule.getName(), rule.buildSummary(), cardY));

            // Edit button
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("chatformatter.gui.edit"),
                    b -> this.field_22787.method_1507(new ChatFormatterRuleScreen(this, rule))
            ).method_46434(left + PANEL_W - BTN_RIGHT_PAD, cardY + 6, BTN_EDIT_W, 20).method_46431());

            // Remove button
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("chatformatter.gui.remove"),
                    b -> {
                        // Removes by position, saves, and clamps the index so that deleting from
                        // the last page pulls the window back.
                        ChatFormatterMod.getConfig().removeRule(idx);
                        ChatFormatterMod.getConfig().save();
                        ruleScroll = clampScroll(ruleScroll,
                                ChatFormatterMod.getConfig().getRules().size());
                        this.method_41843();
                    }
            ).method_46434(left + PANEL_W - BTN_REMOVE_W, cardY + 6, BTN_REMOVE_W, 20).method_46431());
        }

        // A full page is reserved whatever the rule count, so the controls below stay in place.
        y += VISIBLE_CARDS * CARD_H; // = listY + 128
        y += 4;

        // up / down arrows (only when list overflows)
        if (rules.size() > VISIBLE_CARDS) {
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("chatformatter.gui.up"), b -> {
                        ruleScroll = Math.max(0, ruleScroll - 1);
                        this.method_41843();
                    }
            ).method_46434(left + PANEL_W - 46, y, 22, 13).method_46431());
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("chatformatter.gui.down"), b -> {
                        // Down stops at size - VISIBLE_CARDS, the last start index that still
                        // fills the page.
                        ruleScroll = Math.min(rules.size() - VISIBLE_CARDS, ruleScroll + 1);
                        this.method_41843();
                    }
            ).method_46434(left + PANEL_W - 22, y, 22, 13).method_46431());
            y += 17;
        }
        y += 4;

        // ── add-rule button ───────────────────────────────────────────────────
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("chatformatter.gui.add_rule"),
                b -> {
                    // The rule is appended and saved before its form opens. If that form is
                    // cancelled, the config keeps a default rule at the end of the list.
                    FormatRule newRule = new FormatRule();
                    ChatFormatterMod.getConfig().addRule(newRule);
                    ChatFormatterMod.getConfig().save();
                    this.field_22787.method_1507(new ChatFormatterRuleScreen(this, newRule));
                }
        ).method_46434(left, y, PANEL_W, 20).method_46431());
        y += 26;

        // close
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("chatformatter.gui.close"),
                b -> this.field_22787.method_1507(parent)
        ).method_46434(cx - 50, y, 100, 20).method_46431());


        this.method_37060((ctx, mx, my, dt) -> {
            List<FormatRule> r = ChatFormatterMod.getConfig().getRules();

            ctx.method_27534(field_22793, field_22785, cx, 6, COL_TITLE);

            ctx.method_51439(field_22793,
                    class_2561.method_43471("chatformatter.gui.rules.label"),
                    left, listY - 22, COL_SECTION, true);
            ctx.method_51439(field_22793,
                    class_2561.method_43471("chatformatter.gui.rules.desc"),
                    left, listY - 11, COL_DESC, true);

            if (r.isEmpty()) {
                ctx.method_27534(field_22793,
                        class_2561.method_43471("chatformatter.gui.rules.empty"),
                        cx, listY + 11, COL_EMPTY);
            }

            // card text (using truncate)
            int maxTextW = PANEL_W - BTN_RIGHT_PAD - 8; // text column width
            // The text column is 320 - 70 - 8 = 242 px wide. An empty name is shown as the
            // translated unnamed label, which changes only the displayed text.
            for (CardText card : drawnCards) {
                String nameStr = card.name().isEmpty()
                        ? class_2561.method_43471("chatformatter.gui.rule.unnamed").getString()
                        : card.name();

                // Name row
                ctx.method_51439(field_22793,
                        class_2561.method_43470(truncate(nameStr, maxTextW)),
                        left + 4, card.y() + 5, COL_NAME, true);

                // Summary row
                ctx.method_51439(field_22793,
                        class_2561.method_43470(truncate(card.summary(), maxTextW)),
                        left + 4, card.y() + 17, COL_SUMMARY, true);
            }
        });
    }

    @Override
    public boolean method_25401(double mx, double my, double hScroll, double vScroll) {
        // The band covers a full page even when fewer cards exist, and only y is tested.
        int listBottom = listY + VISIBLE_CARDS * CARD_H;
        if (my >= listY && my < listBottom) {
            // A positive vertical amount scrolls toward the first rule, and any other value toward
            // the end, clamped against the current rule count.
            ruleScroll = clampScroll(ruleScroll + (vScroll > 0 ? -1 : 1),
                    ChatFormatterMod.getConfig().getRules().size());
            this.method_41843();
            return true;
        }
        return super.method_25401(mx, my, hScroll, vScroll);
    }

    @Override public void method_25419() { this.field_22787.method_1507(parent); }

    private static int clampScroll(int scroll, int size) {
        // 10 rules allow start indices 0 to 6, while 3 rules allow only 0.
        return Math.max(0, Math.min(scroll, Math.max(0, size - VISIBLE_CARDS)));
    }

    /**
     * Truncates {@code text} to fit within {@code maxPx} pixels using the current
     * font, appending "..." if truncation was necessary.
     *
     * @param text  the string to truncate
     * @param maxPx the maximum allowed pixel width
     * @return the original string if it fits, otherwise a truncated version ending in "..."
     */
    private String truncate(String text, int maxPx) {
        // Text that fits is returned as is. Otherwise characters are dropped from the end one at a
        // time until the text plus "..." fits, measured with method_1727 at each step. If even
        // "..." alone is too wide, the text empties and only "..." is returned.
        if (field_22793.method_1727(text) <= maxPx) return text;
        String ellipsis = "...";
        while (!text.isEmpty() && field_22793.method_1727(text + ellipsis) > maxPx) {
            text = text.substring(0, text.length() - 1);
        }
        return text + ellipsis;
    }
}
