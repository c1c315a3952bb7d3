/*
 * Opens the supply-drop setup screen from a client and checks that starting an empty drop is
 * refused. Randomize must fill the setup with stacks whose counts lie in COUNTS. Starting the drop
 * then announces a location and places a chest there holding exactly those stacks. Regexes pull
 * the stacks from the screen's item lines and from the containers dump, and the two sorted lists
 * are compared.
 */
package de.ellalor.core.supply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ellalor.HostRun;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class SupplyDropTest {
    /**
     * Inclusive minimum and maximum count per item id. For example, iron_ingot may appear with 3
     * to 7 items. An id that is missing here makes COUNTS.get return null and fails the test.
     */
    private static final Map<String, int[]> COUNTS = Map.of("netherite_ingot", new int[] {1, 1}, "diamond_chestplate", new int[] {1, 1},
            "diamond_sword", new int[] {1, 1}, "diamond", new int[] {1, 3}, "golden_apple", new int[] {1, 2}, "iron_ingot", new int[] {3, 7},
            "experience_bottle", new int[] {4, 11}, "cooked_beef", new int[] {8, 15}, "arrow", new int[] {8, 23}, "enchanted_book", new int[] {1, 1});

    @Test
    void theSetupIsRandomizedAndDroppedIntoAChest() throws Exception {
        // The first Start Drop runs with an empty setup and must be refused. "screen" lists the
        // randomized items. The second Start Drop places the chest, and "containers" dumps its
        // slots.
        String out = HostRun.run("client Alice\njoin Alice op\nAlice: /legenden supplydrop\npress Start Drop\ntick\npress Randomize\ntick\n"
                + "screen\npress Start Drop\ntick\ncontainers\nwait 1000\n");
        assertTrue(out.contains("[client screen] opened Supply Drop Setup"), out);
        // The blur comes directly before the panel texture, so the background is drawn once,
        // beneath the panel.
        assertTrue(out.contains("[client screen] blur\n[client screen] texture minecraft:textures/gui/container/generic_54.png at 125,37 176x71"),
                "the background once, then the panel");
        assertTrue(out.contains("[chat -> Alice] Cannot start empty Supply Drop!"));
        List<String> setup = new ArrayList<>();
        Matcher item = Pattern.compile("\\[client screen\\] item (\\d+) minecraft:(\\w+) at").matcher(out);
        while (item.find()) {
            int[] range = COUNTS.get(item.group(2));
            int n = Integer.parseInt(item.group(1));
            assertTrue(n >= range[0] && n <= range[1], item.group());
            setup.add(n + " minecraft:" + item.group(2));
        }
        // Randomize produced between 6 and 10 stacks.
        assertTrue(setup.size() >= 6 && setup.size() <= 10, setup.toString());
        Matcher at = Pattern.compile("Location: (-?\\d+), (-?\\d+), (-?\\d+)").matcher(out);
        assertTrue(at.find());
        int x = Integer.parseInt(at.group(1)), z = Integer.parseInt(at.group(3));
        // Both x and z fall in the half-open range [−600, 600).
        assertTrue(x >= -600 && x < 600 && z >= -600 && z < 600);
        assertTrue(out.contains("[broadcast]          SUPPLY DROP!"));
        assertTrue(out.contains("[discord] 📦 **Supply Drop!** Location: **" + at.group(1) + ", " + at.group(2) + ", " + at.group(3) + "**"));
        assertTrue(out.contains("[client screen] closed Supply Drop Setup"));

        assertTrue(out.contains("[block " + at.group(1) + ", " + at.group(2) + ", " + at.group(3) + "] minecraft:chest"));
        List<String> chest = new ArrayList<>();
        // Only text after "> containers" is searched, so screen item lines cannot match. Each slot
        // index must fit a 27-slot chest.
        Matcher slot = Pattern.compile("\\]   slot (\\d+): (\\d+ minecraft:\\w+)").matcher(out.substring(out.indexOf("> containers")));
        while (slot.find()) {
            assertTrue(Integer.parseInt(slot.group(1)) < 27);
            chest.add(slot.group(2));
        }
        // Sorting both lists by natural order ignores slot placement. Equal lists mean the same
        // stacks with the same counts.
        setup.sort(null);
        chest.sort(null);
        assertEquals(setup, chest, "the chest holds the setup's stacks in random slots");
    }
}
