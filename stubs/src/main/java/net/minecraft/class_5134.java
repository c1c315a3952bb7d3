// Stand-in for Minecraft's EntityAttributes (class_5134): the attributes the mod sets.
package net.minecraft;

public final class class_5134 {
    /** GENERIC_MAX_HEALTH */ public static final class_6880<class_1320> field_23716 = of("generic.max_health", 20.0);
    /** GENERIC_KNOCKBACK_RESISTANCE */ public static final class_6880<class_1320> field_23718 = of("generic.knockback_resistance", 0.0);
    /** GENERIC_MOVEMENT_SPEED */ public static final class_6880<class_1320> field_23719 = of("generic.movement_speed", 0.7);

    private class_5134() {
    }

    private static class_6880<class_1320> of(String name, double fallback) {
        class_2960 id = class_2960.method_60655("minecraft", name);
        // The attribute is not put in any registry here, whereas the game registers each attribute
        // it declares.
        return new class_6880.class_6883<>(id, new class_1320(id.toString(), fallback));
    }
}
