// Stand-in for Minecraft's BlockEntityProvider (class_2343): a block that owns a block entity.
package net.minecraft;

public interface class_2343 {
    /** createBlockEntity(pos, state) */
    class_2586 method_10123(class_2338 pos, class_2680 state);
}
