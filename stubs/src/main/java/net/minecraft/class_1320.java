// Stand-in for Minecraft's EntityAttribute (class_1320): a named attribute with a default.
package net.minecraft;

public final class class_1320 {
    final String id;
    final double fallback;

    class_1320(String id, double fallback) {
        this.id = id;
        this.fallback = fallback;
    }
}
