// Stand-in for Minecraft's BlockEntity (class_2586): data attached to one block in a world.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    /** world */
    protected class_1937 field_11863;
    /** pos */
    protected final class_2338 field_11867;
    private class_2680 cachedState;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.toImmutable();
        this.cachedState = state;
    }

    /** getPos() */
    public class_2338 method_11016() { return field_11867; }

    /** getWorld() */
    public class_1937 method_10997() { return field_11863; }

    /** getCachedState() */
    public class_2680 method_11010() { return cachedState; }

    void setWorld(class_1937 world) { this.field_11863 = world; }

    void setCachedState(class_2680 state) { this.cachedState = state; }

    class_2591<?> type() { return type; }

    /** markDirty(): the chunk holding it must be saved. */
    public void method_5431() {
    }

    /** readNbt(nbt, registries) */
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
    }

    /** writeNbt(nbt, registries) */
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
    }

    class_2487 saveNbt() {
        class_2487 nbt = new class_2487();
        method_11007(nbt, class_5455.INSTANCE);
        return nbt;
    }

    void loadNbt(class_2487 nbt) { method_11014(nbt, class_5455.INSTANCE); }
}
