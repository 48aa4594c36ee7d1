// Stand-in for Minecraft's DrawContext (class_332): it draws nothing on a display, but records each
// fill and each text with its position, a line each, in the order drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {

    /** Host side: what was drawn, in order. */
    public final List<String> lines = new ArrayList<>();

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        lines.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_51439(textRenderer, text, centerX - textRenderer.method_1727(text.getString()) / 2, y, color, true);
    }

    /** drawText */
    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        lines.add(String.format("text %d,%d %s", x, y, text.getString()));
    }
}
