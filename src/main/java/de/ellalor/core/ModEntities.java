package de.ellalor.core;

import de.ellalor.core.dummy.DummyEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class ModEntities {
    /**
     * Registered as "ellalor:dummy" with dimensions 0.6 by 1.8. Its attributes are
     * registered separately in the main init, which must run after this.
     */
    public static final class_1299<DummyEntity> DUMMY_ENTITY = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655(EllaLorMod.MOD_ID, "dummy"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, DummyEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 1.8f)).build());

    public static void register() {
        // Entity types are registered in static initializers
    }
}
