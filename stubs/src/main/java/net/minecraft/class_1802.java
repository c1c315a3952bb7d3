// Stand-in for Minecraft's Items (class_1802): the vanilla items the mod names.
package net.minecraft;

/**
 * Registers the listed vanilla items under the minecraft namespace with only a maximum stack size
 * set, so all have common rarity here, whereas in Minecraft the golden apple, for one, is rare.
 */
public final class class_1802 {
    static final class_1792 AIR = register("air", 64);
    /** NETHERITE_INGOT */ public static final class_1792 field_22020 = register("netherite_ingot", 64);
    /** DIAMOND_CHESTPLATE */ public static final class_1792 field_8058 = register("diamond_chestplate", 1);
    /** ARROW */ public static final class_1792 field_8107 = register("arrow", 64);
    /** COOKED_BEEF */ public static final class_1792 field_8176 = register("cooked_beef", 64);
    /** COMPASS */ public static final class_1792 field_8251 = register("compass", 64);
    /** LEATHER_HELMET */ public static final class_1792 field_8267 = register("leather_helmet", 1);
    /** LEATHER_CHESTPLATE */ public static final class_1792 field_8577 = register("leather_chestplate", 1);
    /** LEATHER_LEGGINGS */ public static final class_1792 field_8570 = register("leather_leggings", 1);
    /** LEATHER_BOOTS */ public static final class_1792 field_8370 = register("leather_boots", 1);
    /** EXPERIENCE_BOTTLE */ public static final class_1792 field_8287 = register("experience_bottle", 64);
    /** GOLDEN_APPLE */ public static final class_1792 field_8463 = register("golden_apple", 64);
    /** DIAMOND */ public static final class_1792 field_8477 = register("diamond", 64);
    /** PLAYER_HEAD */ public static final class_1792 field_8575 = register("player_head", 64);
    /** ENCHANTED_BOOK */ public static final class_1792 field_8598 = register("enchanted_book", 1);
    /** IRON_INGOT */ public static final class_1792 field_8620 = register("iron_ingot", 64);
    /** DIAMOND_SWORD */ public static final class_1792 field_8802 = register("diamond_sword", 1);
    /** GOLDEN_AXE */ public static final class_1792 field_8825 = register("golden_axe", 1);

    private class_1802() {
    }

    private static class_1792 register(String id, int maxCount) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", id),
                new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }
}
