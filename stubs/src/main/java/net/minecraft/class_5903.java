// Stand-in for Minecraft's SubtitleS2CPacket (class_5903): the line under the title.
package net.minecraft;

public record class_5903(class_2561 text) implements class_2596 {
}
