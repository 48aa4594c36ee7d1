// Stand-in for Minecraft's Screen (class_437): its drawables, widgets among them, drawn in the
// order they were added.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4068 {

    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width, height */
    public int field_22789, field_22790;
    /** textRenderer */
    protected class_327 field_22793;

    // Host side, under readable names: every drawable in the order added, and the widgets alone.
    public final List<class_4068> drawables = new ArrayList<>();
    public final List<class_4068> widgets = new ArrayList<>();

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** init: the screen adds its drawables and widgets here. */
    protected void method_25426() {}

    /** Host side: init(client, width, height), as setScreen runs it. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.textRenderer;
        method_41843();
    }

    /** addDrawable */
    protected <T extends class_4068> T method_37060(T drawable) {
        drawables.add(drawable);
        return drawable;
    }

    /** addDrawableChild */
    protected <T extends class_4068> T method_37063(T widget) {
        widgets.add(widget);
        return method_37060(widget);
    }

    /** clearAndInit */
    protected void method_41843() {
        drawables.clear();
        widgets.clear();
        method_25426();
    }

    /** mouseScrolled */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** close */
    public void method_25419() { field_22787.method_1507(null); }

    /** render */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : drawables) drawable.method_25394(context, mouseX, mouseY, delta);
    }
}
