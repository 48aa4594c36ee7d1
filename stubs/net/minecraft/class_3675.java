// Stand-in for Minecraft's InputUtil (class_3675): the key types.
package net.minecraft;

public final class class_3675 {

    /** InputUtil.Type */
    public enum class_307 {
        /** KEYSYM */
        field_1668
    }
}
