// Stand-in for Minecraft's VerticalBlockSample (class_4966): the states of one column from a start y.
package net.minecraft;

public final class class_4966 {
    final int startY;
    final class_2680[] states;

    public class_4966(int startY, class_2680[] states) {
        this.startY = startY;
        this.states = states;
    }

    /** getState(y): air outside the sampled range. */
    public class_2680 getState(int y) {
        int i = y - startY;
        return i >= 0 && i < states.length ? states[i] : class_2246.field_10124.method_9564();
    }
}
