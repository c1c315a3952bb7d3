// Stand-in for Minecraft's RenderTickCounter (class_9779): how far the current frame is into a tick.
package net.minecraft;

public interface class_9779 {
}
