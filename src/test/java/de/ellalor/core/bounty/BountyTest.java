/*
 * Tests bounties at two levels. A scripted run places bounties from held stacks and refuses an
 * empty hand. A second run on the same folder reloads them, refuses a self-bounty, and checks that
 * killing the target drops the items where he died and removes the entry. BountyStorage is also
 * used directly, to check that equal items merge while others get their own entry and that a new
 * storage reads them back.
 */
package de.ellalor.core.bounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class BountyTest {
    @Test
    void bountiesMergeSurviveARestartAndDropForTheKiller() throws Exception {
        Path dir = Files.createTempDirectory("bounty");
        // Alice pledges 5 and then 3 diamonds, which merge into the 8 that Bob's list shows later,
        // then two swords. The two adds between these run with an empty hand.
        String out = HostRun.runIn(dir, "join Alice\njoin Bob\ngive Alice minecraft:diamond 5\nAlice: /bounty add Bob\n"
                + "give Alice minecraft:diamond 3\nAlice: /bounty add Bob\nAlice: /bounty add Bob\nAlice: /bounty add Alice\n"
                + "give Alice minecraft:diamond_sword\nAlice: /bounty add Bob\ngive Alice minecraft:diamond_sword\nAlice: /bounty add Bob\n"
                + "inventory Alice\n");
        assertTrue(out.contains("[broadcast] [BOUNTY] Alice placed a bounty of 5x Diamond on Bob!"), out);
        assertTrue(out.contains("[chat -> Alice] Hold the item you want to set as bounty!"));
        assertFalse(out.contains("[inventory Alice]"), "the held stacks were taken");
        // The same folder is reused, so this run starts from the saved bounties. Alice holds a
        // diamond, so her self-bounty is refused for the target and not for an empty hand.
        String again = HostRun.runIn(dir, "join Alice\njoin Bob\ngive Alice minecraft:diamond\nAlice: /bounty add Alice\n"
                + "Bob: /bounty list\nattack Alice Bob 100\nBob: /bounty list\n");
        assertTrue(again.contains("[chat -> Alice] You cannot set a bounty on yourself!"), again);
        assertTrue(again.contains("[chat -> Bob] Bob: 8x Diamond"));
        assertTrue(again.contains("[entity] spawned #") && again.contains("minecraft:item at 0.5 65.0 0.5 (8 minecraft:diamond)"));
        // Swords do not stack, so the two pledged swords drop as two entities while the eight
        // diamonds drop as one.
        assertEquals(2, again.split("minecraft:item at 0.5 65.0 0.5 \\(1 minecraft:diamond_sword\\)", -1).length - 1,
                "unstackable items drop one stack each");
        assertTrue(again.contains("[broadcast] [BOUNTY] Bob was killed by Alice! Bounty Claimed!"));
        // Only the list printed after the kill, the text after the last heading, is searched.
        assertFalse(again.substring(again.lastIndexOf("Active Bounties")).contains("Bob: 8x"), "the claimed bounty is gone");
    }

    @Test
    void sameItemsAddUpAndOthersGetTheirOwnEntry() throws Exception {
        Path dir = Files.createTempDirectory("bounty");
        BountyStorage storage = new BountyStorage(new MinecraftServer(dir, dir, true));
        UUID target = UUID.randomUUID();
        storage.addBounty(target, new class_1799(class_1802.field_8477, 3));
        storage.addBounty(target, new class_1799(class_1802.field_8620, 2));
        // The first item's 3 and 5 merge into entry 0 with count 8, while the second item keeps
        // its own entry.
        storage.addBounty(target, new class_1799(class_1802.field_8477, 5));
        assertEquals(2, storage.getBounty(target).size());
        assertEquals(8, storage.getBounty(target).get(0).count);
        assertTrue(storage.getBounty(UUID.randomUUID()).isEmpty());
        // A fresh storage over the same folder must read both entries back.
        assertEquals(2, new BountyStorage(new MinecraftServer(dir, dir, true)).getBounty(target).size(), "read back from the file");
    }
}
