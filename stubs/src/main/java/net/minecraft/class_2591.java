// Stand-in for Minecraft's BlockEntityType (class_2591): how a block entity is made and for which blocks.
package net.minecraft;

import com.mojang.datafixers.types.Type;

import java.util.Set;

public class class_2591<T extends class_2586> {
    /** CHEST */
    static final class_2591<class_2595> CHEST = class_2378.method_10230(class_7923.field_41181,
            class_2960.method_60655("minecraft", "chest"), new class_2591<>(class_2595::new, Set.of(class_2246.field_10034)));

    final class_5559<? extends T> factory;
    final Set<class_2248> blocks;

    class_2591(class_5559<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    @Override public String toString() { return String.valueOf(class_7923.field_41181.method_10221(this)); }

    /** Stand-in for BlockEntityType.BlockEntityFactory (class_5559). */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    /** Stand-in for BlockEntityType.Builder (class_2592). */
    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;
        private final Set<class_2248> blocks;

        private class_2592(class_5559<? extends T> factory, Set<class_2248> blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        /** create(factory, blocks...) */
        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            // Set.of throws on a repeated block, while Minecraft's builder accepts repeats.
            return new class_2592<>(factory, Set.of(blocks));
        }

        /** build(type): the data-fixer type may be null. */
        public class_2591<T> method_11034(Type<?> type) {
            // Drops the data-fixer type, which Minecraft's build passes to the new type.
            return new class_2591<>(factory, blocks);
        }
    }
}
