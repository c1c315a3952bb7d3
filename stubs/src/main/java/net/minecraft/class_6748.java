// Stand-in for Minecraft's Blender (class_6748): blending with old chunks; the stand-in generator needs none of it.
package net.minecraft;

public final class class_6748 {
    private class_6748() {
    }
}
