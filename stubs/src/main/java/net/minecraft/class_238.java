// Stand-in for Minecraft's Box (class_238): an axis-aligned box in double precision.
package net.minecraft;

public class class_238 {
    final double minX;
    final double minY;
    final double minZ;
    final double maxX;
    final double maxY;
    final double maxZ;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** squaredMagnitude(pos): the squared distance from pos to the nearest point of the box, 0 inside. */
    public double method_49271(class_243 pos) {
        double dx = Math.max(Math.max(minX - pos.x, pos.x - maxX), 0);
        double dy = Math.max(Math.max(minY - pos.field_1351, pos.field_1351 - maxY), 0);
        double dz = Math.max(Math.max(minZ - pos.z, pos.z - maxZ), 0);
        return dx * dx + dy * dy + dz * dz;
    }
}
