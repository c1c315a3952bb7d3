// Stand-in for Minecraft's VoxelShape (class_265): a union of boxes inside one block.
package net.minecraft;

import java.util.List;

public final class class_265 {
    final List<double[]> boxes;

    class_265(List<double[]> boxes) { this.boxes = boxes; }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        for (double[] b : boxes) {
            if (sb.length() > 0) sb.append(" + ");
            sb.append(String.format(java.util.Locale.ROOT, "[%s %s %s .. %s %s %s]", b[0], b[1], b[2], b[3], b[4], b[5]));
        }
        return sb.toString();
    }
}
