// Stand-in for Minecraft's StructureAccessor (class_5138): structures while generating; the stand-in generator needs none of it.
package net.minecraft;

public final class class_5138 {
    private class_5138() {
    }
}
