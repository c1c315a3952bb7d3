/*
 * Grave block with one FACING property, whose shape is a full-width base slab plus a headstone box
 * placed according to that facing. Placement sets FACING from the context, and each block gets its
 * own GraveBlockEntity. Using the block passes that entity to player.method_17355, so the entity's
 * createMenu builds a GraveScreenHandler over its slots.
 */
package de.ellalor.core.grave;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class GraveBlock extends class_2237 {
    public static final MapCodec<GraveBlock> CODEC = method_54094(GraveBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;
    /**
     * Boxes are in block units from 0 to 1. The base covers the whole footprint up to a height of
     * 0.125. Each headstone is 0.75 wide, runs from 0.125 to 0.875 in height, is 0.125 thick and
     * sits 0.0625 in from one edge; for example, HEADSTONE_NORTH spans z 0.8125 to 0.9375.
     */
    private static final class_265 BASE_SHAPE = class_259.method_1081(0, 0, 0, 1, 0.125, 1);
    private static final class_265 HEADSTONE_NORTH = class_259.method_1081(0.125, 0.125, 0.8125, 0.875, 0.875, 0.9375);
    /**
     * Each SHAPE_ constant joins BASE_SHAPE with one headstone through method_1084, and is built
     * once and shared by every state.
     */
    private static final class_265 SHAPE_NORTH = class_259.method_1084(BASE_SHAPE, HEADSTONE_NORTH);
    private static final class_265 HEADSTONE_SOUTH = class_259.method_1081(0.125, 0.125, 0.0625, 0.875, 0.875, 0.1875);
    private static final class_265 SHAPE_SOUTH = class_259.method_1084(BASE_SHAPE, HEADSTONE_SOUTH);
    private static final class_265 HEADSTONE_EAST = class_259.method_1081(0.0625, 0.125, 0.125, 0.1875, 0.875, 0.875);
    private static final class_265 SHAPE_EAST = class_259.method_1084(BASE_SHAPE, HEADSTONE_EAST);
    private static final class_265 HEADSTONE_WEST = class_259.method_1081(0.8125, 0.125, 0.125, 0.9375, 0.875, 0.875);
    private static final class_265 SHAPE_WEST = class_259.method_1084(BASE_SHAPE, HEADSTONE_WEST);


    public GraveBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state sets FACING to field_11043, which has no case of its own in
        // method_9530 and so gets SHAPE_NORTH.
        this.method_9590(this.field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    }

    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    /**
     * FACING is registered here so that the states the constructor and method_9605 set it on
     * actually carry it.
     */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Nullable
    public class_2680 method_9605(class_1750 ctx) {
        return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        class_2350 facing = state.method_11654(FACING);
        switch (facing) {
            // For example, a state facing field_11034 gets SHAPE_EAST, whose headstone spans x
            // 0.0625 to 0.1875.
            case field_11034 -> { return SHAPE_EAST; }
            case field_11039 -> { return SHAPE_WEST; }
            case field_11035 -> { return SHAPE_SOUTH; }
            default -> { return SHAPE_NORTH; }
        }
    }

    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new GraveBlockEntity(pos, state);
    }

    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Runs only when world.field_9236 is false. field_5812 is returned in every case,
        // including when the block entity is missing or of another type.
        if (!world.field_9236) {
            class_2586 be = world.method_8321(pos);
            if (be instanceof GraveBlockEntity grave) {
                player.method_17355(grave);
            }
        }
        return class_1269.field_5812;
    }

    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // super.method_9536 runs only when method_26204 differs between the old and new states, so
        // a change of FACING alone on the same block never reaches it.
        if (state.method_26204() != newState.method_26204()) {
            super.method_9536(state, world, pos, newState, moved);
        }
    }

}
