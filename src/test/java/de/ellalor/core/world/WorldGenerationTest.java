/*
 * Checks the island world once through the host's preset and once by calling LegendenBiomeSource
 * and LegendenChunkGenerator directly. The eleven holders are built from "test:" ids in BIOMES
 * order, so biomeAt can map a returned holder back to its name. The direct checks place nine biome
 * islands on a grid 480 blocks apart, with a beach ring around the ocean island and void between
 * the islands. method_16397 yields a column's height, where the top block is one below it, and
 * method_26261 yields a column read through getState(y).
 */
package de.ellalor.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import de.ellalor.HostRun;

import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_4966;
import net.minecraft.class_6880;

import org.junit.jupiter.api.Test;

class WorldGenerationTest {
    private static final String[] BIOMES = {"plains", "swamp", "ocean", "beach", "snowy", "end", "nether", "desert", "mushroom", "jungle", "void"};
    /**
     * The constructor arguments follow BIOMES indices 0 to 10, so argument order decides which
     * name each biome slot reports.
     */
    private final LegendenBiomeSource biomes = new LegendenBiomeSource(holder(0), holder(1), holder(2), holder(3), holder(4), holder(5),
            holder(6), holder(7), holder(8), holder(9), holder(10));
    private final LegendenChunkGenerator generator = new LegendenChunkGenerator(biomes);

    private static class_6880<class_1959> holder(int i) {
        // Decodes a JSON string id through the field_24677 codec. biomeAt compares holders with
        // ==, so the test needs each decode of one id to give the identical holder.
        return class_1959.field_24677.decode(JsonParser.parseString("\"test:" + BIOMES[i] + "\""));
    }

    private String biomeAt(int x, int z) {
        // Block coordinates become 4-block cell coordinates by an arithmetic shift, which rounds
        // down. For example, −430 >> 2 = −108, and −480 >> 2 = −120. The y cell is fixed at 16.
        class_6880<class_1959> holder = biomes.method_38109(x >> 2, 16, z >> 2, null);
        for (int i = 0; i < BIOMES.length; i++) if (holder == holder(i)) return BIOMES[i];
        // A holder matching none of the eleven fails the test.
        throw new AssertionError();
    }

    @Test
    void hostBuildsTheIslandWorldFromThePreset() throws Exception {
        // The last block query uses the generator's height at −480,480 minus 5. Since the top
        // block sits at height − 1, the queried block is four below the desert surface.
        String out = HostRun.run("join Alice\nchunk 0 0\nblock 0 64 200\nblock 3 65 200\nblock 2 65 200\nblock 250 64 100\n"
                + "block 0 63 -480\nblock -480 63 0\nbiome 0 -430\nchunk -30 30\nblock -480 " + (generator.method_16397(-480, 480, null, null, null) - 5)
                + " 480\n");
        // The preset world puts a grass top on the centre chunk.
        assertTrue(out.contains("top block and its y per column (x 0..15 across): a=minecraft:grass_block"), out);
        assertTrue(out.contains("[block 0, 64, 200] minecraft:spruce_planks"));
        assertTrue(out.contains("[block 3, 65, 200] minecraft:spruce_fence"));
        assertTrue(out.contains("[block 2, 65, 200] minecraft:air"));
        assertTrue(out.contains("[block 250, 64, 100] minecraft:air"));
        assertTrue(out.contains("[block 0, 63, -480] minecraft:water"));
        assertTrue(out.contains("[block -480, 63, 0] minecraft:end_stone"));
        assertTrue(out.contains("[biome 0 -430] minecraft:beach"));
        assertTrue(out.contains("[chunk -30 30] top block and its y per column (x 0..15 across): a=minecraft:sand\n"), "the desert island");
        assertTrue(out.matches("(?s).*\\[block -480, \\d+, 480\\] minecraft:sandstone\n.*"));
    }

    @Test
    void biomeRegionsFollowTheNineCirclesAndTheBeachRing() {
        assertEquals("swamp", biomeAt(-480, -480));
        assertEquals("ocean", biomeAt(0, -480));
        assertEquals("beach", biomeAt(0, -430));
        assertEquals("snowy", biomeAt(480, -480));
        assertEquals("end", biomeAt(-480, 0));
        assertEquals("plains", biomeAt(0, 0));
        assertEquals("nether", biomeAt(480, 0));
        assertEquals("desert", biomeAt(-480, 480));
        assertEquals("mushroom", biomeAt(0, 480));
        assertEquals("jungle", biomeAt(480, 480));
        assertEquals("void", biomeAt(250, 100));
        // Point 0,−430 lies 50 blocks from the ocean island's centre at 0,−480 and is beach. Point
        // 0,−416 lies 64 blocks out and is already void.
        assertEquals("void", biomeAt(0, -416), "the beach ring ends short of 60 blocks");
    }

    @Test
    void heightsAreSurfacePlusOneOnLandAndZeroInTheVoid() {
        int centre = generator.method_16397(0, 0, null, null, null);
        assertTrue(centre >= 59 && centre <= 72, "surface near 64: " + centre);
        // A height of 65 puts the top block at 64, the y where the host run found the bridge
        // planks at 0,64,200.
        assertEquals(65, generator.method_16397(0, 200, null, null, null), "bridges sit at 64");
        // The void column reports height 0.
        assertEquals(0, generator.method_16397(250, 100, null, null, null));
        assertTrue(generator.method_16397(0, -480, null, null, null) < 63, "the ocean island is lower");
    }

    @Test
    void columnsTaperToOneBlockAtTheIslandEdgeAndUseTheIslandBlocks() {
        // The top block sits one below the reported height.
        int surface = generator.method_16397(0, 0, null, null, null) - 1;
        class_4966 centre = generator.method_26261(0, 0, null, null);
        assertEquals(class_2246.field_10340.method_9564(), centre.getState(-64), "the centre reaches down to -64");
        assertEquals(class_2246.field_10219.method_9564(), centre.getState(surface));
        // Counting down from the surface, the top block is field_10219. The next three blocks down
        // are field_10566, and from four down the column is field_10340, which reaches −64 at the
        // centre.
        assertEquals(class_2246.field_10566.method_9564(), centre.getState(surface - 3));
        assertEquals(class_2246.field_10340.method_9564(), centre.getState(surface - 4));
        int edgeTop = generator.method_16397(158, 0, null, null, null) - 1;
        // At x = 158, on the centre island's edge, the column is one block thick. The block below
        // the top is field_10124, which is also what the void column holds at 64.
        class_4966 edge = generator.method_26261(158, 0, null, null);
        assertEquals(class_2246.field_10219.method_9564(), edge.getState(edgeTop));
        assertEquals(class_2246.field_10124.method_9564(), edge.getState(edgeTop - 1), "one block thick at the edge");
        assertEquals(class_2246.field_10471.method_9564(), top(-480, 0));
        assertEquals(class_2246.field_10402.method_9564(), top(0, 480));
        assertEquals(class_2246.field_10102.method_9564(), top(-480, 480));
        assertEquals(class_2246.field_10491.method_9564(), top(480, -480));
        // Column 456,−6 on the nether island holds a field_10114 patch rather than the island's
        // usual field_10515.
        assertEquals(class_2246.field_10114.method_9564(), top(456, -6), "a soul-sand patch on the nether island");
        assertEquals(class_2246.field_10515.method_9564(), top(480, 0));
        assertEquals(class_2246.field_10124.method_9564(), generator.method_26261(250, 100, null, null).getState(64));
    }

    private class_2680 top(int x, int z) {
        // Reads the topmost block by taking the column at height − 1.
        return generator.method_26261(x, z, null, null).getState(generator.method_16397(x, z, null, null, null) - 1);
    }
}
