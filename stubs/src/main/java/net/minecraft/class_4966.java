// Stand-in for Minecraft's VerticalBlockSample (class_4966): the states of one column from a start y.
package net.minecraft;

public final class class_4966 {
    final int startY;
    final class_2680[] states;

    public class_4966(int startY, class_2680[] states) {
        this.startY = startY;
        this.states = states;
    }
}
