/*
 * Assigns biomes by fixed circles on a 3x3 grid of centers 480 blocks apart and ignores the noise
 * argument. The eleven biome entries arrive through the codec or constructor, and method_49494
 * returns them as a stream. method_38109 tests the circles in a fixed order, and the first match
 * wins. Positions outside every circle get the void entry. LegendenChunkGenerator uses the same
 * centers and radii, but it bends its island outlines by an angle-based offset, so biome edges and
 * terrain edges do not coincide exactly.
 */
package de.ellalor.core.world;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_6544;
import net.minecraft.class_6880;

public class LegendenBiomeSource extends class_1966 {
    /**
     * The group order must match the constructor's parameter order, because apply passes the
     * decoded values by position; every key uses fieldOf, so all eleven must be present when
     * decoding.
     */
    public static final MapCodec<LegendenBiomeSource> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    class_1959.field_24677.fieldOf("plains").forGetter(s -> s.plains),
                    class_1959.field_24677.fieldOf("swamp").forGetter(s -> s.swamp),
                    class_1959.field_24677.fieldOf("ocean").forGetter(s -> s.ocean),
                    class_1959.field_24677.fieldOf("beach").forGetter(s -> s.beach),
                    class_1959.field_24677.fieldOf("snowy").forGetter(s -> s.snowy),
                    class_1959.field_24677.fieldOf("end").forGetter(s -> s.end),
                    class_1959.field_24677.fieldOf("nether").forGetter(s -> s.nether),
                    class_1959.field_24677.fieldOf("desert").forGetter(s -> s.desert),
                    class_1959.field_24677.fieldOf("mushroom").forGetter(s -> s.mushroom),
                    class_1959.field_24677.fieldOf("jungle").forGetter(s -> s.jungle),
                    class_1959.field_24677.fieldOf("void").forGetter(s -> s.voidBiome)
            ).apply(instance, LegendenBiomeSource::new)
    );

    private final class_6880<class_1959> plains;
    private final class_6880<class_1959> swamp;
    private final class_6880<class_1959> ocean;
    private final class_6880<class_1959> beach;
    private final class_6880<class_1959> snowy;
    private final class_6880<class_1959> end;
    private final class_6880<class_1959> nether;
    private final class_6880<class_1959> desert;
    private final class_6880<class_1959> mushroom;
    private final class_6880<class_1959> jungle;
    private final class_6880<class_1959> voidBiome;

    public LegendenBiomeSource(class_6880<class_1959> plains, class_6880<class_1959> swamp,
                              class_6880<class_1959> ocean, class_6880<class_1959> beach,
                              class_6880<class_1959> snowy, class_6880<class_1959> end,
                              class_6880<class_1959> nether, class_6880<class_1959> desert,
                              class_6880<class_1959> mushroom, class_6880<class_1959> jungle,
                              class_6880<class_1959> voidBiome) {
        this.plains = plains;
        this.swamp = swamp;
        this.ocean = ocean;
        this.beach = beach;
        this.snowy = snowy;
        this.end = end;
        this.nether = nether;
        this.desert = desert;
        this.mushroom = mushroom;
        this.jungle = jungle;
        this.voidBiome = voidBiome;
    }

    @Override
    protected MapCodec<? extends class_1966> method_28442() {
        return CODEC;
    }

    @Override
    protected Stream<class_6880<class_1959>> method_49494() {
        // Lists all eleven entries, including voidBiome, which method_38109 returns when no circle
        // matches.
        return Stream.of(plains, swamp, ocean, beach, snowy, end, nether, desert, mushroom, jungle, voidBiome);
    }

    @Override
    public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) {
        // The incoming coordinates are at a quarter of block scale, so they are multiplied by 4
        // before being compared with the block-scale centers; for example, x = -120 and z = -120
        // give block (-480, -480), the swamp center.
        int blockX = x * 4;
        int blockZ = z * 4;

        // Swamp (NW) -480, -480, radius 150
        if (isNear(blockX, blockZ, -480, -480, 150)) return swamp;
        // Ocean (N) 0, -480, radius 60
        double distO = distance(blockX, blockZ, 0, -480);
        // The ocean center is a two-band ring with strict bounds: under 40 is ocean and 40 up to
        // just under 60 is beach. For example, block (0, -430) is 50 away and gets beach.
        if (distO < 40) return ocean;
        if (distO < 60) return beach;
        // Snowy (NE) 480, -480, radius 150
        if (isNear(blockX, blockZ, 480, -480, 150)) return snowy;
        // End (W) -480, 0, radius 60
        if (isNear(blockX, blockZ, -480, 0, 60)) return end;
        // Plains (Center) 0, 0, radius 150
        if (isNear(blockX, blockZ, 0, 0, 150)) return plains;
        // Nether (E) 480, 0, radius 60
        if (isNear(blockX, blockZ, 480, 0, 60)) return nether;
        // Desert (SW) -480, 480, radius 150
        if (isNear(blockX, blockZ, -480, 480, 150)) return desert;
        // Mushroom (S) 0, 480, radius 60
        if (isNear(blockX, blockZ, 0, 480, 60)) return mushroom;
        // Jungle (SE) 480, 480, radius 150
        if (isNear(blockX, blockZ, 480, 480, 150)) return jungle;

        // The circles leave wide gaps; block (240, 240) is about 339 from each of the nearest
        // centers (0,0), (480,0), (0,480) and (480,480), beyond every radius, so it lands here.
        return voidBiome;
    }

    private boolean isNear(int x, int z, int targetX, int targetZ, int radius) {
        // Inclusive bound, so a point exactly radius away counts; the ocean and beach checks above
        // use strict less-than instead.
        return distance(x, z, targetX, targetZ) <= radius;
    }

    private double distance(int x, int z, int targetX, int targetZ) {
        double dx = x - targetX;
        double dz = z - targetZ;
        return Math.sqrt(dx * dx + dz * dz);
    }
}
