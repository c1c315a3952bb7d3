// Stand-in for Minecraft's ServerWorldAccess (class_5425): a world view a generator may spawn into.
package net.minecraft;

public interface class_5425 extends class_5539 {
    /** getSeed() */
    long method_8412();
}
