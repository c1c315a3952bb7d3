// Stand-in for Minecraft's SimpleParticleType (class_2400): a kind of particle.
package net.minecraft;

public final class class_2400 {
    final String id;

    class_2400(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
