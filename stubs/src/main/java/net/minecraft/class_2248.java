// Stand-in for Minecraft's Block (class_2248): a block type with its states.
package net.minecraft;

/**
 * A block type that builds its state manager during construction from the properties a subclass
 * adds in method_9515, then starts with that manager's default state.
 */
public class class_2248 extends class_4970 {
    /** stateManager */
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;

    public class_2248(class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>();
        method_9515(builder);
        this.field_10647 = new class_2689<>(this, builder.properties, (block, values) -> new class_2680(block, values));
        this.defaultState = field_10647.method_11664();
    }

    @Override protected com.mojang.serialization.MapCodec<? extends class_2248> method_53969() {
        return method_54094(class_2248::new);
    }

    /** appendProperties(builder) */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    /** getDefaultState() */
    public final class_2680 method_9564() { return defaultState; }

    /** setDefaultState(state) */
    protected final void method_9590(class_2680 state) { this.defaultState = state; }

    /** getPlacementState(context) */
    public class_2680 method_9605(class_1750 ctx) { return method_9564(); }

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }

}
