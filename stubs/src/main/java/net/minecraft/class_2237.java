// Stand-in for Minecraft's BlockWithEntity (class_2237): a block that creates a block entity.
package net.minecraft;

public abstract class class_2237 extends class_2248 implements class_2343 {
    protected class_2237(class_2251 settings) {
        super(settings);
    }

    @Override protected abstract com.mojang.serialization.MapCodec<? extends class_2237> method_53969();
}
