// Stand-in for Minecraft's WorldBorder (class_2784): a square border that can move in size over time.
package net.minecraft;

/**
 * Holds a center and a size, where the size can slide linearly over wall-clock time; each setter
 * prints a host line where the game's class notifies border listeners.
 */
public class class_2784 {
    private double centerX;
    private double centerZ;
    private double fromSize = 60000000;
    private double toSize = 60000000;
    private long startTime;
    private long duration;

    /** contains(pos) */
    public boolean method_11952(class_2338 pos) {
        double half = method_11965() / 2;
        return pos.method_10263() + 1 > centerX - half && pos.method_10263() < centerX + half
                && pos.method_10260() + 1 > centerZ - half && pos.method_10260() < centerZ + half;
    }

    /** getSize(): where a moving border is now. */
    public double method_11965() {
        if (duration <= 0) return toSize;
        double t = Math.min(1.0, (System.currentTimeMillis() - startTime) / (double) duration);
        return fromSize + (toSize - fromSize) * t;
    }

    /** setSize(size) */
    public void method_11969(double size) {
        fromSize = toSize = size;
        duration = 0;
        Host.out(String.format(java.util.Locale.ROOT, "[border] size %.1f", size));
    }

    /** interpolateSize(from, to, milliseconds) */
    public void method_11957(double from, double to, long time) {
        fromSize = from;
        toSize = to;
        startTime = System.currentTimeMillis();
        duration = time;
        Host.out(String.format(java.util.Locale.ROOT, "[border] size %.1f -> %.1f over %d s", from, to, time / 1000));
    }

    /** setCenter(x, z) */
    public void method_11978(double x, double z) {
        centerX = x;
        centerZ = z;
        Host.out(String.format(java.util.Locale.ROOT, "[border] center %.1f, %.1f", x, z));
    }
}
