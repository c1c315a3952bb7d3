// Stand-in for Minecraft's Registries (class_7923): the static registries the mod writes to.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/**
 * Holds only the seven registries the mod writes to; the game's class holds many more.
 */
public final class class_7923 {
    /** BIOME_SOURCE */
    public static final class_2378<MapCodec<? extends class_1966>> field_41156 = new class_2378<>("worldgen/biome_source");
    /** CHUNK_GENERATOR */
    public static final class_2378<MapCodec<? extends class_2794>> field_41157 = new class_2378<>("worldgen/chunk_generator");
    /** BLOCK */
    public static final class_7922<class_2248> field_41175 = new class_7922<>("block", class_2960.method_60655("minecraft", "air"));
    /** ENTITY_TYPE */
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>("entity_type", class_2960.method_60655("minecraft", "pig"));
    /** ITEM */
    public static final class_7922<class_1792> field_41178 = new class_7922<>("item", class_2960.method_60655("minecraft", "air"));
    /** BLOCK_ENTITY_TYPE */
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>("block_entity_type");
    /** SCREEN_HANDLER */
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>("menu");

    private class_7923() {
    }
}
