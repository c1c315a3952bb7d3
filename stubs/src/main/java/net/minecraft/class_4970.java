// Stand-in for Minecraft's AbstractBlock (class_4970): block settings and overridable behaviour.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;

public abstract class class_4970 {
    final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** getCodec() */
    protected abstract MapCodec<? extends class_2248> method_53969();

    /** createCodec(Function): a codec that builds the block from its settings. */
    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return MapCodec.unit(() -> factory.apply(class_2251.create()));
    }

    /** getOutlineShape(state, world, pos, context): a full cube unless a block says otherwise. */
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1081(0, 0, 0, 1, 1, 1);
    }

    /** getRenderType(state) */
    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    /** onUse(state, world, pos, player, hit) */
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** onStateReplaced(state, world, pos, newState, moved): drops the block entity of a replaced block. */
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (this instanceof class_2343 && newState.method_26204() != state.method_26204()) {
            world.removeBlockEntity(pos);
        }
    }

    /** Stand-in for AbstractBlock.Settings (class_2251). */
    public static class class_2251 {
        float hardness;
        boolean opaque = true;
        boolean solid = true;

        static class_2251 create() { return new class_2251(); }

        /** copy(AbstractBlock) */
        public static class_2251 method_9630(class_4970 block) {
            class_2251 copy = new class_2251();
            copy.hardness = block.settings.hardness;
            copy.opaque = block.settings.opaque;
            copy.solid = block.settings.solid;
            return copy;
        }

        /** strength(float) */
        public class_2251 method_9632(float strength) {
            this.hardness = strength;
            return this;
        }

        /** nonOpaque() */
        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }

        class_2251 notSolid() {
            this.solid = false;
            this.opaque = false;
            return this;
        }
    }

    /** Stand-in for AbstractBlock.AbstractBlockState (class_4971). */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
            super(block, values);
        }

        /** getBlock() */
        public class_2248 method_26204() { return owner; }

        /** isAir() */
        public boolean method_26215() { return owner == class_2246.field_10124; }

        /** isSolidBlock(world, pos): a solid, opaque full block. */
        public boolean method_26212(class_1922 world, class_2338 pos) {
            return owner.settings.solid && owner.settings.opaque;
        }
    }
}
