// Stand-in for Minecraft's ParticleS2CPacket (class_2675): particles shown to one player.
package net.minecraft;

public class class_2675 implements class_2596 {
    final class_2400 particle;
    final double x;
    final double y;
    final double z;
    final int count;

    public class_2675(class_2400 particle, boolean longDistance, double x, double y, double z,
            float offsetX, float offsetY, float offsetZ, float speed, int count) {
        // Ignores longDistance, the offsets and the speed, all of which Minecraft's packet sends.
        this.particle = particle;
        this.x = x;
        this.y = y;
        this.z = z;
        this.count = count;
    }
}
