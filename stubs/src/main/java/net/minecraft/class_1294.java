// Stand-in for Minecraft's StatusEffects (class_1294): the vanilla effects the mod gives.
package net.minecraft;

public final class class_1294 {
    /** REGENERATION */ public static final class_6880<class_1291> field_5924 = of("regeneration");
    /** FIRE_RESISTANCE */ public static final class_6880<class_1291> field_5918 = of("fire_resistance");
    /** GLOWING */ public static final class_6880<class_1291> field_5912 = of("glowing");
    /** ABSORPTION */ public static final class_6880<class_1291> field_5898 = of("absorption");

    private class_1294() {
    }

    private static class_6880<class_1291> of(String name) {
        class_2960 id = class_2960.method_60655("minecraft", name);
        return new class_6880.class_6883<>(id, new class_1291(id.toString()));
    }
}
