/*
 * One scripted run checks the item ban commands. It tries /banitem hand with an empty and then a
 * full hand, then list and remove. A banned item is refused for use, block use, attacks and block
 * breaking, and each tick removes it from armour, offhand and inventory slots. Crafting it is
 * refused for a player without operator rights but allowed for an operator. Bob, without operator
 * rights, finally gets Unknown command for /banitem.
 */
package de.ellalor.core.itemban;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import org.junit.jupiter.api.Test;

class ItemBanTest {
    @Test
    void bannedItemsAreRefusedRemovedAndCannotBeCrafted() throws Exception {
        String out = HostRun.run("join Alice op\njoin Bob\nAlice: /banitem hand\ngive Alice minecraft:diamond_sword\n"
                + "Alice: /banitem hand\nAlice: /banitem list\nuse Alice\nuseblock Alice 0 64 0\nattack Alice Bob 1\n"
                + "attackblock Alice 0 64 0\ntick\nequip Bob head minecraft:diamond_sword\nequip Bob offhand minecraft:diamond_sword\n"
                + "give Bob minecraft:diamond_sword\ngive Bob minecraft:diamond\ntick\ninventory Bob\ncraft Bob minecraft:diamond_sword\n"
                + "craft Alice minecraft:diamond_sword\nAlice: /banitem remove minecraft:diamond_sword\nAlice: /legenden banitem list\n"
                + "craft Bob minecraft:diamond_sword\nBob: /banitem list\n");
        assertTrue(out.contains("[chat -> Alice] You are not holding an item."), out);
        assertTrue(out.contains("[chat -> Alice] Banned item: minecraft:diamond_sword"));
        assertTrue(out.contains("[chat -> Alice] --- Banned Items (1) ---"));
        assertTrue(out.contains("[chat -> Alice] - minecraft:diamond_sword"));
        // The four actions between use Alice and the first tick must each be refused once, giving
        // four banned messages.
        String uses = out.substring(out.indexOf("> use Alice"), out.indexOf("> tick"));
        assertTrue(uses.split("This item is banned!", -1).length - 1 == 4, uses);
        assertFalse(uses.contains("[damage] Bob"), "the hit is refused");
        assertTrue(out.contains("[actionbar -> Bob] Banned armor item removed!"));
        assertTrue(out.contains("[actionbar -> Bob] Banned offhand item removed!"));
        assertTrue(out.contains("[actionbar -> Bob] Banned item removed!"));
        // Only the banned sword in slot 0 goes; the diamond in slot 1 stays.
        assertTrue(out.contains("[inventory Bob] 1: 1 minecraft:diamond"), "other items stay");
        assertFalse(out.contains("[inventory Bob] 0:"));
        assertTrue(out.contains("[actionbar -> Bob] This item is banned! You cannot craft it."));
        assertTrue(out.contains("[craft -> Bob] could not take minecraft:diamond_sword"));
        assertTrue(out.contains("[craft -> Alice] took minecraft:diamond_sword"), "operators may craft it");
        assertTrue(out.contains("[chat -> Alice] Unbanned item: minecraft:diamond_sword"));
        assertTrue(out.contains("[chat -> Alice] --- Banned Items (0) ---"));
        assertTrue(out.contains("[craft -> Bob] took minecraft:diamond_sword"));
        assertTrue(out.contains("[error -> Bob] Unknown command"));
    }
}
