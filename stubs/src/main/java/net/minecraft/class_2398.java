// Stand-in for Minecraft's ParticleTypes (class_2398).
package net.minecraft;

public final class class_2398 {
    /** CAMPFIRE_COSY_SMOKE */ public static final class_2400 field_17430 = new class_2400("minecraft:campfire_cosy_smoke");

    private class_2398() {
    }
}
