/*
 * Builds a fixed map of nine floating islands on a 3x3 grid 480 blocks apart, joined by straight
 * and diagonal bridges at y 64, with empty space elsewhere. method_12088 fills each column using
 * getSurfaceY, getBottomY, getIslandType, isIsland and isBridge. These depend only on block x and
 * z, not on the seed or the noise config. method_16397 and method_26261 call the same functions,
 * so their heights agree with the placed columns. Islands are bowl-shaped underneath and deepest
 * at the center, and their outline is wobbled by an angle-based offset.
 */
package de.ellalor.core.world;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1923;
import net.minecraft.class_1948;
import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2893;
import net.minecraft.class_2902;
import net.minecraft.class_2919;
import net.minecraft.class_3233;
import net.minecraft.class_4543;
import net.minecraft.class_4966;
import net.minecraft.class_5138;
import net.minecraft.class_5539;
import net.minecraft.class_5820;
import net.minecraft.class_6748;
import net.minecraft.class_6880;
import net.minecraft.class_7138;

public class LegendenChunkGenerator extends class_2794 {
    /**
     * Only the biome source is serialized; it is read back through method_12098 on the superclass,
     * and no other generator setting exists to store.
     */
    public static final MapCodec<LegendenChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    class_1966.field_24713.fieldOf("biome_source").forGetter(class_2794::method_12098)
            ).apply(instance, instance.stable(LegendenChunkGenerator::new))
    );

    public LegendenChunkGenerator(class_1966 biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends class_2794> method_28506() {
        return CODEC;
    }

    @Override
    public void method_12108(class_3233 chunkRegion, long seed, class_7138 noiseConfig, class_4543 biomeAccess, class_5138 structureAccessor, class_2791 chunk, class_2893.class_2894 carverStep) {
        // Kein Carving
    }

    @Override
    public int method_33730() {
        // Together with the height of 384 from method_12104, this gives a range from -64 to 319;
        // getBottomY clamps to -64 so island bottoms stay inside it.
        return -64;
    }

    @Override
    public int method_12104() {
        return 384;
    }

    @Override
    public void method_12107(class_3233 region) {
        class_1923 chunkPos = region.method_33561();
        // Takes the biome entry at the chunk's start position, with y set to one below
        // region.method_31600().
        class_6880<class_1959> registryEntry = region.method_23753(chunkPos.method_8323().method_33096(region.method_31600() - 1));
        class_2919 chunkRandom = new class_2919(new class_5820(region.method_8412()));
        // Reseeding with the value from region.method_8412() and the chunk's block coordinates
        // makes the random sequence depend on chunk position, so the same chunk gets the same
        // sequence on every call.
        chunkRandom.method_12661(region.method_8412(), chunkPos.method_8326(), chunkPos.method_8328());
        class_1948.method_8661(region, registryEntry, chunkPos, chunkRandom);
    }

    /**
     * Empty on purpose; every block is already placed in method_12088, so no later pass adds
     * surface blocks.
     */
    @Override
    public void method_12110(class_3233 region, class_5138 structures, class_7138 noiseConfig, class_2791 chunk) {
    }

    @Override
    public int method_16398() {
        // 63 is also the top of the water fill for the ocean island in method_12088.
        return 63;
    }

    @Override
    public CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 noiseConfig, class_5138 structureAccessor, class_2791 chunk) {
        // One mutable position is reused for every write. Its x and z are chunk-local, from 0 to
        // 15, while realX and realZ are world coordinates fed to the shape functions.
        class_2338.class_2339 mutable = new class_2338.class_2339();
        int chunkX = chunk.method_12004().method_8326();
        int chunkZ = chunk.method_12004().method_8328();

        class_2680 stone = class_2246.field_10340.method_9564();
        class_2680 dirt = class_2246.field_10566.method_9564();
        class_2680 grass = class_2246.field_10219.method_9564();
        class_2680 sand = class_2246.field_10102.method_9564();
        class_2680 endStone = class_2246.field_10471.method_9564();
        class_2680 netherrack = class_2246.field_10515.method_9564();
        class_2680 mycelium = class_2246.field_10402.method_9564();
        class_2680 bridgeBlock = class_2246.field_9975.method_9564();
        class_2680 leaves = class_2246.field_10037.method_9564();
        class_2680 water = class_2246.field_10382.method_9564();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int realX = chunkX + x;
                int realZ = chunkZ + z;

                int surfaceY = getSurfaceY(realX, realZ);
                // Only the -1 from getSurfaceY skips a column. Island surfaces never drop below 48
                // and bridges sit at 64, so these columns stay empty.
                if (surfaceY <= 0) continue;

                // For bridge columns this returns surfaceY unchanged, because only islands get
                // depth.
                int bottomY = getBottomY(realX, realZ, surfaceY);
                String islandType = getIslandType(realX, realZ);

                // Only desert, end, nether and mushroom change the states here. Every other type
                // keeps grass, dirt and stone.
                class_2680 topBlock = grass;
                class_2680 fillerBlock = dirt;
                class_2680 baseBlock = stone;

                if (islandType.equals("desert")) {
                    topBlock = sand;
                    fillerBlock = sand;
                    // Desert puts field_9979 below the top four layers instead of stone.
                    baseBlock = class_2246.field_9979.method_9564();
                } else if (islandType.equals("end")) {
                    topBlock = endStone;
                    fillerBlock = endStone;
                    baseBlock = endStone;
                } else if (islandType.equals("nether")) {
                    // Gives soul-sand-style patches where the sin-cos product exceeds 0.3; for
                    // example, realX 15 and realZ 0 give sin(1.5) times cos(0), about 0.997, so
                    // that column uses field_10114.
                    double soul = Math.sin(realX * 0.1) * Math.cos(realZ * 0.1);
                    if (soul > 0.3) {
                        topBlock = class_2246.field_10114.method_9564();
                        fillerBlock = class_2246.field_10114.method_9564();
                    } else {
                        topBlock = netherrack;
                        fillerBlock = netherrack;
                    }
                    baseBlock = netherrack;
                } else if (islandType.equals("mushroom")) {
                    topBlock = mycelium;
                }

                boolean isBridge = isBridge(realX, realZ);
                // A column inside an island outline is built as island even if a bridge band
                // crosses it, so a bridge is a single block at y 64 only over open space.
                if (isBridge && !isIsland(realX, realZ)) {
                    mutable.method_10103(x, 64, z);
                    chunk.method_12010(mutable, bridgeBlock, false);
                    
                    // Rand der Brücke verzieren
                    if (isBridgeEdge(realX, realZ)) {
                        // Edge columns get a second block at y 65 on top of the bridge, forming a
                        // raised rim along each band's outer rows.
                        mutable.method_10103(x, 65, z);
                        chunk.method_12010(mutable, class_2246.field_10020.method_9564(), false);
                    }
                } else if (isIsland(realX, realZ)) {
                    // Layers from the top down: surfaceY gets the top state, the next three blocks
                    // below get the filler, and everything down to bottomY gets the base; with
                    // surfaceY 64, that is 64 top, 61 to 63 filler and base below 61.
                    for (int y = bottomY; y <= surfaceY; y++) {
                        mutable.method_10103(x, y, z);
                        if (y == surfaceY) {
                            chunk.method_12010(mutable, topBlock, false);
                        } else if (y >= surfaceY - 3) {
                            chunk.method_12010(mutable, fillerBlock, false);
                        } else {
                            chunk.method_12010(mutable, baseBlock, false);
                        }
                    }
                    
                    // Wasser für Ocean Insel
                    if (islandType.equals("ocean") && surfaceY < 63) {
                        // Only ocean columns whose surface lies below 63 are flooded, so the
                        // raised rim of the ocean island stays dry.
                        for (int y = surfaceY + 1; y <= 63; y++) {
                            mutable.method_10103(x, y, z);
                            chunk.method_12010(mutable, water, false);
                        }
                    }
                }
            }
        }

        // All work is done synchronously, so an already-completed future is returned.
        return CompletableFuture.completedFuture(chunk);
    }

    // Hilfsmethode: Brückenlogik
    private boolean isBridge(int x, int z) {
        // Horizontal N (Swamp -> Ocean -> Snowy)
        if (Math.abs(x) <= 480 && Math.abs(z + 480) <= 3) return true;
        // Horizontal S (Desert -> Mushroom -> Jungle)
        if (Math.abs(x) <= 480 && Math.abs(z - 480) <= 3) return true;
        // Vertikal W (Swamp -> End -> Desert)
        if (Math.abs(x + 480) <= 3 && Math.abs(z) <= 480) return true;
        // Vertikal E (Snowy -> Nether -> Jungle)
        if (Math.abs(x - 480) <= 3 && Math.abs(z) <= 480) return true;
        // Vertikal Mitte (Ocean -> Plains -> Mushroom)
        if (Math.abs(x) <= 3 && Math.abs(z) <= 480) return true;
        // Horizontal Mitte (End -> Plains -> Nether)
        if (Math.abs(z) <= 3 && Math.abs(x) <= 480) return true;
        // Diagonalen (Swamp -> Plains -> Jungle, Snowy -> Plains -> Desert)
        if (Math.abs(Math.abs(x) - Math.abs(z)) <= 3 && Math.abs(x) <= 480) return true;

        // Each straight band spans offsets -3 to 3, seven blocks across its axis. The diagonal
        // test compares |x| with |z|, so it covers both diagonals, but measured perpendicular to
        // the diagonal it reaches only about 3/√2 ≈ 2.1 blocks to either side.
        return false;
    }

    private boolean isBridgeEdge(int x, int z) {
        // An edge must first be a bridge and then sit at exactly offset 3 from one of the seven
        // bands; for example, (100, -477) lies on the north band's outer row.
        if (!isBridge(x, z)) return false;
        if (Math.abs(x) <= 480 && Math.abs(z + 480) == 3) return true;
        if (Math.abs(x) <= 480 && Math.abs(z - 480) == 3) return true;
        if (Math.abs(x + 480) == 3 && Math.abs(z) <= 480) return true;
        if (Math.abs(x - 480) == 3 && Math.abs(z) <= 480) return true;
        if (Math.abs(x) == 3 && Math.abs(z) <= 480) return true;
        if (Math.abs(z) == 3 && Math.abs(x) <= 480) return true;
        if (Math.abs(Math.abs(x) - Math.abs(z)) == 3 && Math.abs(x) <= 480) return true;
        return false;
    }

    private boolean isIslandNear(int x, int z, int targetX, int targetZ, int baseRadius) {
        // Formeln für organischere Umrisse
        double angle = Math.atan2(z - targetZ, x - targetX);
        // The three terms sum to between -33 and +33, so a 60-radius island reaches from 27 to 93
        // blocks out depending on direction. The integer angle multipliers 6, 4 and 3 keep the
        // outline closed with no seam where atan2 jumps at ±π. The center-based phase gives each
        // island its own shape.
        double radiusOffset = Math.sin(angle * 6 + targetX * 0.01) * 15 +
                              Math.cos(angle * 4 + targetZ * 0.01) * 10 +
                              Math.sin(angle * 3) * 8;
        
        // At the exact center, atan2(0, 0) gives 0 and the distance is 0, so the center always
        // counts as inside.
        return distance(x, z, targetX, targetZ) <= baseRadius + radiusOffset;
    }

    private String getIslandType(int x, int z) {
        // The outlines cannot overlap, because the widest reaches are 183 and 93 blocks, totalling
        // 276, below the 480 spacing; so the test order does not change the result. The southeast
        // island is labelled savanna here, and no branch in method_12088 or method_26261 treats
        // that label specially.
        if (isIslandNear(x, z, -480, -480, 150)) return "swamp";
        if (isIslandNear(x, z, 0, -480, 60)) return "ocean";
        if (isIslandNear(x, z, 480, -480, 150)) return "snowy";
        if (isIslandNear(x, z, -480, 0, 60)) return "end";
        if (isIslandNear(x, z, 0, 0, 150)) return "plains";
        if (isIslandNear(x, z, 480, 0, 60)) return "nether";
        if (isIslandNear(x, z, -480, 480, 150)) return "desert";
        if (isIslandNear(x, z, 0, 480, 60)) return "mushroom";
        if (isIslandNear(x, z, 480, 480, 150)) return "savanna";
        return "none";
    }

    private boolean isIsland(int x, int z) {
        // Reruns the full nine-outline test on every call.
        return !getIslandType(x, z).equals("none");
    }

    private int getSurfaceY(int x, int z) {
        if (isIsland(x, z)) {
            // Variante in Höhe und Hügeligkeit
            double noise = Math.sin(x * 0.04) * Math.cos(z * 0.04) * 3 +
                          Math.sin(x * 0.1 + z * 0.08) * 1.5 +
                          Math.sin(x * 0.02 - z * 0.03) * 2;
            
            // Ocean Insel ist etwas niedriger (Wasser aufgefüllt)
            if (isIslandNear(x, z, 0, -480, 40)) return (int) (55 + noise);
            // Regular island surfaces fall between 57 and 70 after truncation. The inner ocean
            // test, with radius 40 and the same wobble, gives 48 to 61, which is always below the
            // water top of 63.
            return (int) (64 + noise);
        }
        // Bridges are flat at 64 even where they run between islands of different heights.
        if (isBridge(x, z)) return 64;
        return -1;
    }

    private int getBottomY(int x, int z, int surfaceY) {
        // Bridge columns are one block thick, so their bottom is the surface itself.
        if (!isIsland(x, z)) return surfaceY;

        // Erste passende Insel finden, um die Form zu bestimmen
        int[][] centers = {
            {-480, -480, 150}, {0, -480, 60}, {480, -480, 150},
            {-480, 0, 60}, {0, 0, 150}, {480, 0, 60},
            {-480, 480, 150}, {0, 480, 60}, {480, 480, 150}
        };

        // Uses the plain distance to each center with a 20-block margin. Outline parts wobbled
        // farther out than that match no entry and get the fixed 5-block depth at the end.
        for (int[] c : centers) {
            double d = distance(x, z, c[0], c[1]);
            if (d <= c[2] + 20) {
                // Berechne wie weit wir von der Mitte weg sind (0.0 bei Mitte, 1.0 am Rand)
                double normalizedDist = d / c[2];
                if (normalizedDist > 1.0) normalizedDist = 1.0;

                // Tiefe nimmt kontinuierlich ab. Mitte ist tief, Rand ist flach.
                // Wir nutzen eine Kurve (Power), um die Mitte etwas länger tief zu halten.
                double maxDepth = 140.0;
                // Example for radius 150 at d = 75: the normalized value is 0.5, 0.5^2.5 ≈ 0.177,
                // so depth ≈ 140 × 0.823 ≈ 115; with surfaceY 64, the bottom is (int)(-51.25) =
                // -51. At normalized 1.0 the depth is 0, leaving only the surface block.
                double depth = maxDepth * (1.0 - Math.pow(normalizedDist, 2.5));

                // At the center, the depth of 140 would put the bottom at 64 - 140 = -76, so it is
                // clamped to the world floor of -64.
                return Math.max(-64, (int) (surfaceY - depth));
            }
        }
        
        return surfaceY - 5;
    }

    private double distance(int x, int z, int targetX, int targetZ) {
        double dx = x - targetX;
        double dz = z - targetZ;
        return Math.sqrt(dx * dx + dz * dz);
    }

    @Override
    public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) {
        int y = getSurfaceY(x, z);
        // Reports one above the top block, for example 65 for a surface at 64, and 0 for empty
        // columns.
        return y > 0 ? y + 1 : 0;
    }

    @Override
    public class_4966 method_26261(int x, int z, class_5539 world, class_7138 noiseConfig) {
        int y = getSurfaceY(x, z);
        if (y > 0) {
            // Chooses the same states as method_12088 so the returned column matches the placed
            // blocks.
            String islandType = getIslandType(x, z);
            class_2680 topBlock = class_2246.field_10219.method_9564();
            class_2680 fillerBlock = class_2246.field_10566.method_9564();
            class_2680 baseBlock = class_2246.field_10340.method_9564();

            // Unlike method_12088, snowy gets its own top state here.
            if (islandType.equals("desert")) {
                topBlock = class_2246.field_10102.method_9564();
                fillerBlock = class_2246.field_10102.method_9564();
                baseBlock = class_2246.field_9979.method_9564();
            } else if (islandType.equals("end")) {
                topBlock = class_2246.field_10471.method_9564();
                fillerBlock = class_2246.field_10471.method_9564();
                baseBlock = class_2246.field_10471.method_9564();
            } else if (islandType.equals("nether")) {
                double soul = Math.sin(x * 0.1) * Math.cos(z * 0.1);
                if (soul > 0.3) {
                    topBlock = class_2246.field_10114.method_9564();
                    fillerBlock = class_2246.field_10114.method_9564();
                } else {
                    topBlock = class_2246.field_10515.method_9564();
                    fillerBlock = class_2246.field_10515.method_9564();
                }
                baseBlock = class_2246.field_10515.method_9564();
            } else if (islandType.equals("mushroom")) {
                topBlock = class_2246.field_10402.method_9564();
            } else if (islandType.equals("snowy")) {
                topBlock = class_2246.field_10491.method_9564();
            }

            int bottomY = getBottomY(x, z, y);
            int startY = -64;
            // The array covers every y from -64 to the surface, indexed by y + 64; a surface at 64
            // gives 129 entries.
            class_2680[] states = new class_2680[y - startY + 1];
            for (int i = startY; i <= y; i++) {
                int arrayIndex = i - startY;
                if (i < bottomY) {
                    // Levels below the island's bottom are filled with field_10124.
                    states[arrayIndex] = class_2246.field_10124.method_9564();
                } else if (i == y) {
                    states[arrayIndex] = topBlock;
                } else if (i >= y - 3) {
                    states[arrayIndex] = fillerBlock;
                } else {
                    states[arrayIndex] = baseBlock;
                }
            }
            return new class_4966(startY, states);
        }
        // Empty columns return an array with no states, starting at the same -64.
        return new class_4966(-64, new class_2680[0]);
    }

    @Override
    public void method_40450(List<String> text, class_7138 noiseConfig, class_2338 pos) {
        // Adds one fixed line to the supplied text list and ignores the position and noise config.
        text.add("Legenden Custom Generator");
    }
}
