/*
 * Holds the grave block entity type, built from GraveBlockEntity::new for ModBlocks.GRAVE_BLOCK
 * and passed to method_10230 as "ellalor:grave_be" when this class loads.
 */
package de.ellalor.core;

import de.ellalor.core.grave.GraveBlockEntity;

import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlockEntities {
    public static final class_2591<GraveBlockEntity> GRAVE_BLOCK_ENTITY = class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655(EllaLorMod.MOD_ID, "grave_be"),
            class_2591.class_2592.method_20528(
                    GraveBlockEntity::new,
                    ModBlocks.GRAVE_BLOCK).method_11034(null));

    public static void register() {
    }
}
