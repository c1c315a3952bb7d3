/*
 * Holds the grave block, built and passed to method_10230 in a static initialiser. The empty
 * register() only makes the class load, and ModBlockEntities also reads GRAVE_BLOCK, which loads
 * this class first if it hasn't loaded yet.
 */
package de.ellalor.core;

import de.ellalor.core.grave.GraveBlock;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class ModBlocks {
    /**
     * Copies the settings of field_10056, then overrides method_9632 with 5.0f. Registered as
     * "ellalor:grave".
     */
    public static final class_2248 GRAVE_BLOCK = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655(EllaLorMod.MOD_ID, "grave"),
            new GraveBlock(class_4970.class_2251.method_9630(class_2246.field_10056)
                    .method_9632(5.0f)
                    .method_22488()));

    public static void register() {
    }
}
