/*
 * Tests graves from two sides. Scripted runs show a death placing a grave block that holds the
 * inventory, a screen that opens, sorts and clears it, and items that stay with the player when no
 * grave can be placed. Direct checks cover the block entity's data copy, sort order, stack limit
 * and display name, and the block's outline for each facing.
 */
package de.ellalor.core.grave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;
import de.ellalor.core.ModBlocks;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2680;

import org.junit.jupiter.api.Test;

class GraveTest {
    @Test
    void aDeathLeavesAGraveThatOpensSortsAndClears() throws Exception {
        // Alice's client opens the screen and presses Sort and Clear. Clear goes to the server as
        // a grave_action payload, closes the screen and leaves air where the grave stood.
        String out = HostRun.run("client Alice\njoin Alice\ngive Alice minecraft:diamond_sword\ngive Alice minecraft:diamond 10\n"
                + "give Alice minecraft:diamond 64\nkill Alice\ninventory Alice\nrespawn Alice\nuseblock Alice 0 65 0\nrender\n"
                + "press Sort\ntick\nscreen\npress Clear\ntick\nblock 0 65 0\n");
        assertTrue(out.contains("[broadcast] A grave for Alice has appeared at 0, 65, 0"), out);
        assertFalse(out.contains("[inventory Alice]"), "the inventory went into the grave");
        assertTrue(out.contains("[screen -> Alice] opened Grave of Alice (ellalor:grave)"));
        assertTrue(out.contains("[screen -> Alice]   slot 0: 1 minecraft:diamond_sword"));
        // The rendered grave shows the owner's head item and the owner's name as text.
        assertTrue(out.contains("] item 1 minecraft:player_head profile=Alice at 0.50 65.20 0.25"));
        assertTrue(out.contains("] text \"Alice\""));
        String sorted = out.substring(out.indexOf("> screen"));
        assertTrue(sorted.indexOf("item 64 minecraft:diamond") < sorted.indexOf("item 10 minecraft:diamond"), sorted);
        assertTrue(sorted.indexOf("item 10 minecraft:diamond") < sorted.indexOf("item 1 minecraft:diamond_sword"));
        assertTrue(out.contains("[payload <- Alice] ellalor:grave_action GraveActionPayload[action=clear]"));
        assertTrue(out.contains("[screen -> Alice] closed"));
        assertTrue(out.contains("[block 0, 65, 0] minecraft:air"));
    }

    @Test
    void aDeathWhereNoGraveCanBePlacedKeepsTheItems() throws Exception {
        // The first death happens below the world, where no grave fits, so the ten diamonds stay.
        // The second leaves a grave at 0 65 0 with the sword. The third happens on that grave, so
        // the three new diamonds stay in the inventory while the grave keeps the sword.
        String out = HostRun.run("join Alice\ngive Alice minecraft:diamond 10\nmove Alice 0 -70 0 air\nkill Alice outOfWorld\ninventory Alice\n"
                + "respawn Alice\ngive Alice minecraft:diamond_sword\nkill Alice\nrespawn Alice\nmove Alice 0 65 0\n"
                + "give Alice minecraft:diamond 3\nkill Alice\ninventory Alice\nblock 0 65 0\n");
        assertTrue(out.contains("[inventory Alice] 0: 10 minecraft:diamond"), "below the world: " + out);
        assertTrue(out.contains("[inventory Alice] 0: 3 minecraft:diamond"), "on a standing grave");
        assertTrue(out.contains("[block 0, 65, 0]   slot 0: 1 minecraft:diamond_sword"), "the standing grave keeps its items");
        assertEquals(1, out.split("A grave for Alice has appeared", -1).length - 1);
    }

    @Test
    void graveDataCopiesByIndexAndSortPutsLargerCountsFirst() {
        GraveBlockEntity grave = new GraveBlockEntity(new class_2338(0, 0, 0), ModBlocks.GRAVE_BLOCK.method_9564());
        grave.method_5447(5, new class_1799(class_1802.field_8620, 3));
        class_2371<class_1799> items = class_2371.method_10213(2, class_1799.field_8037);
        items.set(0, new class_1799(class_1802.field_8802));
        items.set(1, new class_1799(class_1802.field_8477, 10));
        // setGraveData copies the two-item list into slots 0 and 1 by index. Slot 5, filled
        // earlier, lies past the list and must keep its stack.
        grave.setGraveData(items, UUID.randomUUID(), "Alice");
        grave.method_5447(7, new class_1799(class_1802.field_8477, 64));
        assertEquals(3, grave.method_5438(5).method_7947(), "slots past the copied list keep their stack");
        // After the sort, the expected order puts the diamond stacks first, largest first, then
        // the sword, then the stack from slot 5. The stacks close up, so slot 4 is empty.
        grave.sortInventory();
        List<String> order = List.of("64 minecraft:diamond", "10 minecraft:diamond", "1 minecraft:diamond_sword", "3 minecraft:iron_ingot");
        for (int i = 0; i < order.size(); i++) assertEquals(order.get(i), grave.method_5438(i).toString());
        assertTrue(grave.method_5438(4).method_7960());
        // A stack of 150 placed in a slot is cut to 99.
        grave.method_5447(0, new class_1799(class_1802.field_8477, 150));
        assertEquals(99, grave.method_5438(0).method_7947(), "trimmed to the stack limit");
        assertEquals("Grave of Alice", grave.method_5476().getString());
    }

    @Test
    void eachFacingHasItsOwnHeadstoneShape() {
        GraveBlock block = (GraveBlock) ModBlocks.GRAVE_BLOCK;
        assertEquals(class_2350.field_11043, block.method_9564().method_11654(GraveBlock.FACING));
        String north = shape(block, class_2350.field_11043);
        assertTrue(north.endsWith("[0.125 0.125 0.8125 .. 0.875 0.875 0.9375]"), north);
        assertTrue(shape(block, class_2350.field_11035).endsWith("[0.125 0.125 0.0625 .. 0.875 0.875 0.1875]"));
        assertTrue(shape(block, class_2350.field_11034).endsWith("[0.0625 0.125 0.125 .. 0.1875 0.875 0.875]"));
        assertTrue(shape(block, class_2350.field_11039).endsWith("[0.8125 0.125 0.125 .. 0.9375 0.875 0.875]"));
        // Every facing starts with the same base box, full width and an eighth of a block high.
        // The upright box follows it and sits against the south edge for north, the north edge for
        // south, the west edge for east and the east edge for west.
        assertTrue(north.startsWith("[0.0 0.0 0.0 .. 1.0 0.125 1.0]"));
    }

    private static String shape(GraveBlock block, class_2350 facing) {
        class_2680 state = block.method_9564().method_11657(GraveBlock.FACING, facing);
        // The other three arguments are null, so the outline has to come from the state alone.
        return block.method_9530(state, null, null, null).toString();
    }
}
