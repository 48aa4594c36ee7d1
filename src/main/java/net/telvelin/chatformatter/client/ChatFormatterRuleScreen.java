/*
 * Edit form for one FormatRule, laid out by method_25426 as a 320 px column centred on the screen.
 * Name, string and prepend/append mode are staged in pending fields and written to the rule only
 * by the Save button. Whitelist servers and blacklist prefixes are changed on the rule at once,
 * and the config is saved after each change. Each list shows a window of VISIBLE entries from its
 * scroll index, and every action that changes a list or a scroll index then calls method_41843.
 * Layout records label positions and visible entries in fields that the two render lambdas read.
 */
package net.telvelin.chatformatter.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Create / edit form for a single {@link FormatRule}.
 *
 * The whitelist scroll window shows {@value #VISIBLE} servers at a time.
 * The blacklist scroll window shows {@value #VISIBLE} prefixes at a time.
 * Both lists respond to mouse-wheel scrolling over the list area.
 */
@Environment(EnvType.CLIENT)
public class ChatFormatterRuleScreen extends class_437 {

    private static final int PANEL_W   = 320;
    /**
     * With ENTRY_H this fixes the height reserved for each list at 2 * 22 = 44 px, so the layout
     * below a list does not move as entries are added.
     */
    private static final int VISIBLE   = 2; // entries visible simultaneously
    private static final int ENTRY_H   = 22; // px height per list entry
    private static final int REMOVE_W  = 20; // width of the ✕ button

    // ── colours ──────────────────────────────────────────────────────────────
    private static final int COL_TITLE   = 0xFFFFFFFF;
    private static final int COL_SECTION = 0xFFFFD700;
    private static final int COL_DESC    = 0xFF888888;
    private static final int COL_LABEL   = 0xFFCCCCCC;
    private static final int COL_ENTRY   = 0xFFE0E0E0;
    private static final int COL_EMPTY   = 0xFF666666;
    private static final int COL_BOX     = 0x66000000;

    // ── state ────────────────────────────────────────────────────────────────
    private final class_437     parent;
    private final FormatRule    rule;

    /**
     * Staged copies of the rule's scalar settings. method_25426 fills them from the rule only
     * while pendingName is null, so later runs keep unsaved edits.
     */
    private String  pendingName;
    private String  pendingModString;
    private boolean pendingPrepend;
    /**
     * Text typed into the two add rows. It survives reruns of method_25426, is put back into the
     * new fields, and is cleared after a successful add.
     */
    private String  pendingNewServer = "";
    private String  pendingNewPrefix = "";

    /** Index of the first visible whitelist server entry. */
    private int serverScroll = 0;
    /** Index of the first visible blacklist prefix entry. */
    private int prefixScroll = 0;

    // ── y-anchors (populated during init, used by the render passes) ─────────
    private int nameLabelY, modLabelY, modDescY;
    /**
     * Set during layout and read by the render lambdas; serverListY and prefixListY also define
     * the wheel-scroll hit bands.
     */
    private int serverLabelY, serverDescY, serverListY;
    private int prefixLabelY, prefixDescY, prefixListY;

    /**
     * Snapshot of a drawn list entry, stored during init for use in render.
     *
     * @param text displayed string (server address or quoted prefix)
     * @param y    screen y of the entry text
     */
    @Environment(EnvType.CLIENT)
    private record Entry(String text, int y) {}

    /**
     * Cleared and refilled on each layout with only the current page, so the text pass draws
     * exactly the rows that have remove buttons.
     */
    private final List<Entry> drawnServers = new ArrayList<>();
    private final List<Entry> drawnPrefixes = new ArrayList<>();

    public ChatFormatterRuleScreen(class_437 parent, FormatRule rule) {
        super(class_2561.method_43471("chatformatter.gui.rule.title"));
        this.parent = parent;
        this.rule   = rule;
    }

    @Override
    protected void method_25426() {
        if (pendingName == null) {
            pendingName      = rule.getName();
            pendingModString = rule.getModString();
            pendingPrepend   = rule.isPrependMode();
        }
        drawnServers.clear();
        drawnPrefixes.clear();

        // On a 480 px wide screen, cx = 240 and left = 240 - 160 = 80.
        int cx   = this.field_22789 / 2;
        int left = cx - PANEL_W / 2;
        int y    = 18;

        // ── background (rendered below widgets) ───────────────────────────────
        this.method_37060((ctx, mx, my, dt) -> {
            // one translucent box behind each list area
            ctx.method_25294(left - 1, serverListY - 1, left + PANEL_W - 1, serverListY + VISIBLE * ENTRY_H + 1, COL_BOX);
            // Both boxes read serverListY and prefixListY when drawn, so they use the values set
            // further down in this method. Each box is VISIBLE * ENTRY_H + 2 = 46 px tall.
            ctx.method_25294(left - 1, prefixListY - 1, left + PANEL_W - 1, prefixListY + VISIBLE * ENTRY_H + 1, COL_BOX);
        });

        // ── fixed controls ────────────────────────────────────────────────────

        // Rule name
        nameLabelY = y;
        // Sections advance y by fixed steps: 11 for a label row, 10 for a description row, then
        // the widget height plus a gap.
        y += 11;
        class_342 nameField = new class_342(field_22793, left, y, PANEL_W, 20,
                class_2561.method_43471("chatformatter.gui.rule.name.label"));
        nameField.method_1880(64);
        nameField.method_1852(pendingName);
        nameField.method_47404(class_2561.method_43471("chatformatter.gui.rule.name.hint"));
        nameField.method_1863(s -> pendingName = s);
        this.method_37063(nameField);
        y += 26;
        y += 2;

        // String (mod-string + mode)
        modLabelY = y;
        y += 11;
        modDescY = y;
        y += 10;
        {
            int modeW = 74;
            // The field and the mode button share the panel: 320 - 74 - 4 = 242 px for the field,
            // then the 74 px button after a 4 px gap.
            int fieldW = PANEL_W - modeW - 4;
            class_342 modField = new class_342(field_22793, left, y, fieldW, 20,
                    class_2561.method_43471("chatformatter.gui.string.label"));
            modField.method_1880(128);
            modField.method_1852(pendingModString);
            modField.method_47404(class_2561.method_43471("chatformatter.gui.string.hint"));
            modField.method_1863(s -> pendingModString = s);
            this.method_37063(modField);

            this.method_37063(class_4185.method_46430(modeLabel(pendingPrepend), b -> {
                // Toggling changes only pendingPrepend and this button's label, with no rebuild,
                // so the choice is kept until Save or dropped on Cancel.
                pendingPrepend = !pendingPrepend;
                b.method_25355(modeLabel(pendingPrepend));
            }).method_46434(left + fieldW + 4, y, modeW, 20).method_46431());
            y += 28;
        }

        // ── scrollable server whitelist ───────────────────────────────────────
        serverLabelY = y;
        y += 11;
        serverDescY = y;
        y += 10;

        serverListY = y;
        List<String> servers = rule.getWhitelistedServers();
        // The stored index is clamped against the current size, since entries may have been
        // removed since it was set.
        serverScroll = clampScroll(serverScroll, servers.size());

        // Only one page is built. With 5 servers and serverScroll 2 the loop visits indices 2 and
        // 3, at y and y + 22.
        for (int i = serverScroll; i < Math.min(serverScroll + VISIBLE, servers.size()); i++) {
            String server     = servers.get(i);
            int    entryY     = y + (i - serverScroll) * ENTRY_H;
            final int idx     = i;
            // Text sits 5 px and the remove button 2 px below the row top, which places both
            // inside the 22 px row.
            drawnServers.add(new Entry(server, entryY + 5));

            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("chatformatter.gui.remove"), b -> {
                        rule.removeServer(idx);
                        // The removal is written to disk at once, regardless of Save. The index is
                        // then clamped again, so removing from the last page does not leave a
                        // short window.
                        ChatFormatterMod.getConfig().save();
                        serverScroll = clampScroll(serverScroll, rule.getWhitelistedServers().size());
                        this.method_41843();
                    }
            ).method_46434(left + PANEL_W - REMOVE_W, entryY + 2, REMOVE_W, 18).method_46431());
        }
        // A full page is reserved even for shorter lists, so the add row stays in the same place
        // when the list is empty.
        y += VISIBLE * ENTRY_H;
        y += 2;

        // up / down arrows (only when there are enough entries to scroll)
        if (servers.size() > VISIBLE) {
            // The arrows exist only when the list is longer than one page, and the up arrow stops
            // at 0.
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("chatformatter.gui.up"), b -> {
                        serverScroll = Math.max(0, serverScroll - 1);
                        this.method_41843();
                    }
            ).method_46434(left + PANEL_W - 46, y, 22, 13).method_46431());
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("chatformatter.gui.down"), b -> {
                        // With 5 servers the down arrow stops at start index 3, the last index
                        // that still fills the page.
                        serverScroll = Math.min(servers.size() - VISIBLE, serverScroll + 1);
                        this.method_41843();
                    }
            ).method_46434(left + PANEL_W - 22, y, 22, 13).method_46431());
            // 17 px covers the 13 px arrow row plus a 4 px gap; without arrows the add row moves
            // up by that amount.
            y += 17;
        }

        // add-new server row
        class_342 serverField = new class_342(field_22793, left, y, PANEL_W - 54, 20,
                class_2561.method_43471("chatformatter.gui.servers.label"));
        serverField.method_1880(128);
        serverField.method_1852(pendingNewServer);
        serverField.method_47404(class_2561.method_43471("chatformatter.gui.servers.hint"));
        serverField.method_1863(s -> pendingNewServer = s);
        this.method_37063(serverField);

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("chatformatter.gui.add"), b -> {
                    // Blank or whitespace-only server text is ignored; anything else is passed to
                    // addServer as typed.
                    if (!pendingNewServer.isBlank()) {
                        rule.addServer(pendingNewServer);
                        ChatFormatterMod.getConfig().save();
                        pendingNewServer = "";
                        this.method_41843();
                    }
                }
        ).method_46434(left + PANEL_W - 52, y, 50, 20).method_46431());
        y += 28;

        // ── scrollable blacklist ──────────────────────────────────────────────
        prefixLabelY = y;
        y += 11;
        prefixDescY  = y;
        y += 10;

        prefixListY = y;
        List<String> prefixes = rule.getBlacklistedPrefixes();
        prefixScroll = clampScroll(prefixScroll, prefixes.size());

        for (int i = prefixScroll; i < Math.min(prefixScroll + VISIBLE, prefixes.size()); i++) {
            String prefix  = prefixes.get(i);
            int    entryY  = y + (i - prefixScroll) * ENTRY_H;
            final int idx  = i;
            // Prefixes are shown between curly quotes, so leading or trailing spaces in a prefix
            // can be seen.
            drawnPrefixes.add(new Entry("\u201c" + prefix + "\u201d", entryY + 5));

            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("chatformatter.gui.remove"), b -> {
                        rule.removePrefix(idx);
                        ChatFormatterMod.getConfig().save();
                        prefixScroll = clampScroll(prefixScroll, rule.getBlacklistedPrefixes().size());
                        this.method_41843();
                    }
            ).method_46434(left + PANEL_W - REMOVE_W, entryY + 2, REMOVE_W, 18).method_46431());
        }
        y += VISIBLE * ENTRY_H;
        y += 2;

        // up / down arrows
        if (prefixes.size() > VISIBLE) {
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("chatformatter.gui.up"), b -> {
                        prefixScroll = Math.max(0, prefixScroll - 1);
                        this.method_41843();
                    }
            ).method_46434(left + PANEL_W - 46, y, 22, 13).method_46431());
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("chatformatter.gui.down"), b -> {
                        prefixScroll = Math.min(prefixes.size() - VISIBLE, prefixScroll + 1);
                        this.method_41843();
                    }
            ).method_46434(left + PANEL_W - 22, y, 22, 13).method_46431());
            y += 17;
        }

        // add-new prefix row
        class_342 prefixField = new class_342(field_22793, left, y, PANEL_W - 54, 20,
                class_2561.method_43471("chatformatter.gui.prefixes.label"));
        prefixField.method_1852(pendingNewPrefix);
        prefixField.method_47404(class_2561.method_43471("chatformatter.gui.prefixes.hint"));
        // Prefixes are limited to 32 characters, while server and string fields allow 128.
        prefixField.method_1880(32);
        prefixField.method_1863(s -> pendingNewPrefix = s);
        this.method_37063(prefixField);

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("chatformatter.gui.add"), b -> {
                    // Unlike the server row, this checks isEmpty, so a prefix made only of spaces
                    // is accepted.
                    if (!pendingNewPrefix.isEmpty()) {
                        rule.addPrefix(pendingNewPrefix);
                        ChatFormatterMod.getConfig().save();
                        pendingNewPrefix = "";
                        this.method_41843();
                    }
                }
        ).method_46434(left + PANEL_W - 52, y, 50, 20).method_46431());
        y += 28;

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("chatformatter.gui.save"), b -> {
                    // Writes the three staged values into the rule, saves the whole config and
                    // returns to parent; list edits were already saved.
                    rule.setName(pendingName);
                    rule.setModString(pendingModString);
                    rule.setPrependMode(pendingPrepend);
                    ChatFormatterMod.getConfig().save();
                    this.field_22787.method_1507(parent);
                }
        ).method_46434(cx - 76, y, 110, 20).method_46431());

        // Leaving without Save drops the staged name, string and mode, but server and prefix
        // changes made here stay on disk.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("chatformatter.gui.cancel"),
                b -> this.field_22787.method_1507(parent)
        ).method_46434(cx + 38, y, 60, 20).method_46431());

        // ── labels and list entries (rendered above widgets) ──────────────────
        this.method_37060((ctx, mx, my, dt) -> {
            ctx.method_27534(field_22793, field_22785, cx, 6, COL_TITLE);

            ctx.method_51439(field_22793, class_2561.method_43471("chatformatter.gui.rule.name.label"),
                    left, nameLabelY, COL_LABEL, true);
            ctx.method_51439(field_22793, class_2561.method_43471("chatformatter.gui.string.label"),
                    left, modLabelY, COL_LABEL, true);
            ctx.method_51439(field_22793, class_2561.method_43471("chatformatter.gui.string.desc"),
                    left, modDescY, COL_DESC, true);

            ctx.method_51439(field_22793, class_2561.method_43471("chatformatter.gui.servers.label"),
                    left, serverLabelY, COL_SECTION, true);
            ctx.method_51439(field_22793, class_2561.method_43471("chatformatter.gui.servers.desc"),
                    left, serverDescY, COL_DESC, true);
            for (Entry e : drawnServers) {
                ctx.method_51439(field_22793, class_2561.method_43470(e.text()), left + 4, e.y(), COL_ENTRY, true);
            }
            // The empty-list notice depends on the rule's current list and sits 7 px into the
            // reserved area.
            if (rule.getWhitelistedServers().isEmpty()) {
                ctx.method_51439(field_22793, class_2561.method_43471("chatformatter.gui.servers.empty"),
                        left + 4, serverListY + 7, COL_EMPTY, true);
            }

            ctx.method_51439(field_22793, class_2561.method_43471("chatformatter.gui.prefixes.label"),
                    left, prefixLabelY, COL_SECTION, true);
            ctx.method_51439(field_22793, class_2561.method_43471("chatformatter.gui.prefixes.desc"),
                    left, prefixDescY, COL_DESC, true);
            for (Entry e : drawnPrefixes) {
                ctx.method_51439(field_22793, class_2561.method_43470(e.text()), left + 4, e.y(), COL_ENTRY, true);
            }
            if (rule.getBlacklistedPrefixes().isEmpty()) {
                ctx.method_51439(field_22793, class_2561.method_43471("chatformatter.gui.prefixes.empty"),
                        left + 4, prefixListY + 7, COL_EMPTY, true);
            }
        });
    }

    /**    {@inheritDoc}
     *
     * <p>Scrolling over the whitelist area advances {@link #serverScroll};
     * scrolling over the blacklist area advances {@link #prefixScroll}.
     */
    @Override
    public boolean method_25401(double mx, double my, double hScroll, double vScroll) {
        // A positive vertical amount moves the window one entry toward the start, and any other
        // value one entry toward the end. Only the y position is tested, so the whole row band
        // counts.
        int d = vScroll > 0 ? -1 : 1;
        if (my >= serverListY && my < serverListY + VISIBLE * ENTRY_H) {
            // Clamping keeps the index between 0 and size - VISIBLE, and the event is reported as
            // handled.
            serverScroll = clampScroll(serverScroll + d, rule.getWhitelistedServers().size());
            this.method_41843();
            return true;
        }
        if (my >= prefixListY && my < prefixListY + VISIBLE * ENTRY_H) {
            prefixScroll = clampScroll(prefixScroll + d, rule.getBlacklistedPrefixes().size());
            this.method_41843();
            return true;
        }
        // Outside both list bands the event goes to the superclass.
        return super.method_25401(mx, my, hScroll, vScroll);
    }

    @Override
    public void method_25419() {
        // Same path as Cancel, so staged values are not applied.
        this.field_22787.method_1507(parent);
    }

    private static class_2561 modeLabel(boolean prepend) {
        return class_2561.method_43471(prepend
                ? "chatformatter.gui.mode.prepend"
                : "chatformatter.gui.mode.append");
    }

    private static int clampScroll(int scroll, int size) {
        // The allowed range is 0 to max(0, size - VISIBLE). For size 5, scroll 7 gives 3; for size
        // 1, any scroll gives 0.
        return Math.max(0, Math.min(scroll, Math.max(0, size - VISIBLE)));
    }
}
