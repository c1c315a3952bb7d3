// Stand-in for Minecraft's Random (class_5819).
package net.minecraft;

public interface class_5819 {
    void setSeed(long seed);

    long nextLong();

    int nextInt(int bound);
}
