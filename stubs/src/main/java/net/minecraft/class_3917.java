// Stand-in for Minecraft's ScreenHandlerType (class_3917): how the client builds its side of a screen.
package net.minecraft;

public class class_3917<T extends class_1703> {
    /** GENERIC_9X6 */
    public static final class_3917<class_1707> field_17327 = class_2378.method_10230(class_7923.field_41187,
            class_2960.method_60655("minecraft", "generic_9x6"),
            new class_3917<>((syncId, inv) -> class_1707.method_19247(syncId, inv, new class_1277(54)), class_7699.method_45397()));

    final class_3918<T> factory;

    /**
     * The feature set is ignored in this stub, whereas the game's handler type keeps it and uses
     * it to decide whether the type is enabled.
     */
    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
    }

    T create(int syncId, class_1661 playerInventory) { return factory.create(syncId, playerInventory); }

    @Override public String toString() { return String.valueOf(class_7923.field_41187.method_10221(this)); }

    /** Stand-in for ScreenHandlerType.Factory (class_3918). */
    @FunctionalInterface
    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
