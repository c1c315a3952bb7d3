// Stand-in for Minecraft's ChunkGenerator (class_2794): fills chunks and answers height queries.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class class_2794 {
    private final class_1966 biomeSource;

    public class_2794(class_1966 biomeSource) {
        this.biomeSource = biomeSource;
    }

    /** getBiomeSource() */
    public class_1966 method_12098() { return biomeSource; }

    /** getCodec() */
    protected abstract MapCodec<? extends class_2794> method_28506();

    /** carve(region, seed, noiseConfig, biomeAccess, structures, chunk, step) */
    public abstract void method_12108(class_3233 region, long seed, class_7138 noiseConfig, class_4543 biomeAccess,
            class_5138 structureAccessor, class_2791 chunk, class_2893.class_2894 carverStep);

    /** buildSurface(region, structures, noiseConfig, chunk) */
    public abstract void method_12110(class_3233 region, class_5138 structures, class_7138 noiseConfig, class_2791 chunk);

    /** populateEntities(region) */
    public abstract void method_12107(class_3233 region);

    /** getWorldHeight() */
    public abstract int method_12104();

    /** populateNoise(blender, noiseConfig, structures, chunk) */
    public abstract CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 noiseConfig,
            class_5138 structureAccessor, class_2791 chunk);

    /** getSeaLevel() */
    public abstract int method_16398();

    /** getMinimumY() */
    public abstract int method_33730();

    /** getHeight(x, z, heightmap, world, noiseConfig) */
    public abstract int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig);

    /** getColumnSample(x, z, world, noiseConfig) */
    public abstract class_4966 method_26261(int x, int z, class_5539 world, class_7138 noiseConfig);

    /** getDebugHudText(text, noiseConfig, pos) */
    public abstract void method_40450(List<String> text, class_7138 noiseConfig, class_2338 pos);
}
