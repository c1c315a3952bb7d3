// Stand-in for Minecraft's BiomeAccess (class_4543): biome lookups while carving; the stand-in generator needs none of it.
package net.minecraft;

public final class class_4543 {
    private class_4543() {
    }
}
