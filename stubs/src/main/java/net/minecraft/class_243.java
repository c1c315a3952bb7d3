// Stand-in for Minecraft's Vec3d (class_243): a point or motion in double precision.
package net.minecraft;

public class class_243 {
    /**
     * Package-private here, while the game's ZERO is public to all code.
     */
    static final class_243 ZERO = new class_243(0, 0, 0);

    public final double x;
    /** y */
    public final double field_1351;
    public final double z;

    public class_243(double x, double y, double z) {
        this.x = x;
        this.field_1351 = y;
        this.z = z;
    }

    /** distanceTo(Vec3d) */
    public double method_1022(class_243 o) { return Math.sqrt(method_1025(o)); }

    /** squaredDistanceTo(Vec3d) */
    public double method_1025(class_243 o) {
        double dx = o.x - x, dy = o.field_1351 - field_1351, dz = o.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override public String toString() { return "(" + x + ", " + field_1351 + ", " + z + ")"; }
}
