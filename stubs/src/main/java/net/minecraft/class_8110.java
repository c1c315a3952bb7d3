// Stand-in for Minecraft's DamageType (class_8110): here only what damage type tags are tags of.
package net.minecraft;

public final class class_8110 {
    private class_8110() {
    }
}
