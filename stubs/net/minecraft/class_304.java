// Stand-in for Minecraft's KeyBinding (class_304): a named key that counts the presses not yet taken.
package net.minecraft;

public class class_304 {

    private final String translationKey;
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    /** wasPressed: true once for each press not yet taken. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    // Host side, under readable names.
    public String getTranslationKey() { return translationKey; }

    /** The key's code; -1 is unbound. */
    public int getCode() { return code; }

    public void press() { timesPressed++; }

    /** KeyBinding.Category */
    public record class_11900(class_2960 id) {

        /** create */
        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
