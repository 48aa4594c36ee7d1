// Stand-in for Minecraft's MinecraftClient (class_310): the open screen, the server joined and the
// key bindings of one start of the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_310 {

    private static class_310 instance;

    /** currentScreen */
    public class_437 field_1755;

    // Host side, under readable names: the server joined (null when on none), the key bindings
    // registered, and the font.
    public class_642 serverEntry;
    public final List<class_304> keyBindings = new ArrayList<>();
    public final class_327 textRenderer = new class_327();

    /** A new client is the one that getInstance returns from then on. */
    public class_310() { instance = this; }

    /** getInstance */
    public static class_310 method_1551() { return instance; }

    /** getCurrentServerEntry */
    public class_642 method_1558() { return serverEntry; }

    /** setScreen: null means no screen; a screen gets the scaled window of 427 x 240. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, 427, 240);
    }
}
