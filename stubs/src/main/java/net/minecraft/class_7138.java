// Stand-in for Minecraft's NoiseConfig (class_7138): the noise settings of a world; the stand-in generator needs none of it.
package net.minecraft;

public final class class_7138 {
    private class_7138() {
    }
}
