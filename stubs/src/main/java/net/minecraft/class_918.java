// Stand-in for Minecraft's ItemRenderer (class_918): records the item a renderer draws.
package net.minecraft;

import org.joml.Vector3f;

public class class_918 {
    /** renderItem(stack, mode, light, overlay, matrices, vertexConsumers, world, seed) */
    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices, class_4597 vertexConsumers,
            class_1937 world, int seed) {
        Vector3f at = matrices.method_23760().method_23761().transformPosition(0, 0, 0, new Vector3f());
        vertexConsumers.record(String.format(java.util.Locale.ROOT, "item %s at %.2f %.2f %.2f", stack, at.x, at.y, at.z));
    }
}
