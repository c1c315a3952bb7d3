// Stand-in for Minecraft's NbtComponent (class_9279): custom NBT data on an item stack.
package net.minecraft;

public final class class_9279 {
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) { this.nbt = nbt; }

    /** of(nbt): keeps a copy. */
    public static class_9279 method_57456(class_2487 nbt) { return new class_9279(nbt.copy()); }

    /** contains(key) */
    public boolean method_57450(String key) { return nbt.method_10545(key); }

    /** copyNbt() */
    public class_2487 method_57461() { return nbt.copy(); }

    @Override public String toString() { return nbt.toString(); }
}
