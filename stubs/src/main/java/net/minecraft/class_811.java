// Stand-in for Minecraft's ModelTransformationMode (class_811): how an item model is posed.
package net.minecraft;

public enum class_811 {
    /** FIXED */ field_4319
}
