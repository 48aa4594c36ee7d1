// Stand-in for Minecraft's ButtonWidget (class_4185): a label that draws itself centred in its box,
// and whose press runs its action.
package net.minecraft;

public class class_4185 implements class_4068 {

    private final int x, y, width, height;
    private final class_4241 onPress;
    private class_2561 message;

    private class_4185(class_7840 builder) {
        this.x = builder.x;
        this.y = builder.y;
        this.width = builder.width;
        this.height = builder.height;
        this.onPress = builder.onPress;
        this.message = builder.message;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** setMessage */
    public void method_25355(class_2561 message) { this.message = message; }

    // Host side, under readable names.
    public void press() { onPress.onPress(this); }

    @Override
    public String toString() { return "button [" + message.getString() + "]"; }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws only the centred label, with no button background as the game's ButtonWidget
        // draws, and ignores active and hover state.
        context.method_27534(class_310.method_1551().textRenderer, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    /** ButtonWidget.PressAction */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** ButtonWidget.Builder */
    public static class class_7840 {

        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() { return new class_4185(this); }
    }
}
