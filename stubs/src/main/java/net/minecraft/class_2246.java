// Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks the mod names.
package net.minecraft;

/**
 * Registers the listed vanilla blocks under the minecraft namespace. Only stone and stone bricks
 * get a strength here, whereas in Minecraft dirt and the others have their own, such as 0.5 for
 * dirt. No block adds properties, so grass, logs and water each have one state, unlike Minecraft.
 */
public final class class_2246 {
    /** AIR */ public static final class_2248 field_10124 = register("air", class_4970.class_2251.create().notSolid());
    /** STONE */ public static final class_2248 field_10340 = register("stone", class_4970.class_2251.create().method_9632(1.5f));
    /** GRASS_BLOCK */ public static final class_2248 field_10219 = register("grass_block", class_4970.class_2251.create());
    /** DIRT */ public static final class_2248 field_10566 = register("dirt", class_4970.class_2251.create());
    /** SAND */ public static final class_2248 field_10102 = register("sand", class_4970.class_2251.create());
    /** SANDSTONE */ public static final class_2248 field_9979 = register("sandstone", class_4970.class_2251.create());
    /** END_STONE */ public static final class_2248 field_10471 = register("end_stone", class_4970.class_2251.create());
    /** NETHERRACK */ public static final class_2248 field_10515 = register("netherrack", class_4970.class_2251.create());
    /** SOUL_SAND */ public static final class_2248 field_10114 = register("soul_sand", class_4970.class_2251.create());
    /** MYCELIUM */ public static final class_2248 field_10402 = register("mycelium", class_4970.class_2251.create());
    /** SNOW_BLOCK */ public static final class_2248 field_10491 = register("snow_block", class_4970.class_2251.create());
    /** SPRUCE_PLANKS */ public static final class_2248 field_9975 = register("spruce_planks", class_4970.class_2251.create());
    /** SPRUCE_LOG */ public static final class_2248 field_10037 = register("spruce_log", class_4970.class_2251.create());
    /** SPRUCE_FENCE */ public static final class_2248 field_10020 = register("spruce_fence", class_4970.class_2251.create().method_22488());
    /** STONE_BRICKS */ public static final class_2248 field_10056 = register("stone_bricks", class_4970.class_2251.create().method_9632(1.5f));
    /** WATER */ public static final class_2248 field_10382 = register("water", class_4970.class_2251.create().notSolid());
    /** CHEST */ public static final class_2248 field_10034 = register("chest", new ChestBlock());
    /** COBWEB */ public static final class_2248 field_10343 = register("cobweb", class_4970.class_2251.create().method_22488());

    private class_2246() {
    }

    private static class_2248 register(String id, class_4970.class_2251 settings) {
        return register(id, new class_2248(settings));
    }

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", id), block);
    }

    /** The chest: a block whose block entity is a 27-slot chest. */
    private static final class ChestBlock extends class_2237 {
        /**
         * This chest has only one state and no facing, type or waterlogged properties as
         * Minecraft's chest has, so it cannot join into a double chest.
         */
        ChestBlock() {
            super(class_4970.class_2251.create().method_22488());
        }

        @Override protected com.mojang.serialization.MapCodec<? extends class_2237> method_53969() {
            // The settings handed to the factory are ignored and a chest with default settings is
            // built, whereas Minecraft builds the chest from the given settings.
            return method_54094(settings -> new ChestBlock());
        }

        @Override public class_2586 method_10123(class_2338 pos, class_2680 state) {
            return new class_2595(pos, state);
        }
    }
}
