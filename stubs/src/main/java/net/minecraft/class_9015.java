// Stand-in for Minecraft's ScoreHolder (class_9015): whatever can hold a score, here by name.
package net.minecraft;

public interface class_9015 {
    String scoreName();
}
