// Stand-in for Minecraft's VertexConsumerProvider (class_4597): the stand-in render pass records each draw.
package net.minecraft;

public interface class_4597 {
    void record(String drawn);
}
