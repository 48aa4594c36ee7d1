// Stand-in for Minecraft's TextRenderer (class_327): a font whose every character is 6 px wide.
package net.minecraft;

public class class_327 {

    /** getWidth */
    public int method_1727(String text) { return 6 * text.length(); }
}
