// Stand-in for Minecraft's TextFieldWidget (class_342): one line of text, kept to its max length,
// whose listener is told of each change. Like the host's, a new field takes 32 characters.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 implements class_4068 {

    private final class_327 textRenderer;
    private final int x, y, height;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder = class_2561.method_43470("");
    private Consumer<String> changedListener = s -> {};

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.height = height;
    }

    /** setText: cut to the max length; the listener is told. */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changedListener.accept(this.text);
    }

    /** setMaxLength: a longer text is cut to it. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    /** setPlaceholder: shown while the text is empty. */
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    /** setChangedListener */
    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }

    @Override
    public String toString() { return "field [" + text + "]"; }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51439(textRenderer, text.isEmpty() ? placeholder : class_2561.method_43470(text),
                x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
