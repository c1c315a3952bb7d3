/*
 * Holds a singleton that connects BountyStorage to server-side actions. addBounty records a stack
 * against a target UUID and broadcasts it. checkAndClaimBounty, given a killer and a victim,
 * spawns the victim's stored reward items at the killer's position, broadcasts the claim and then
 * clears the entry. init must be called before getInstance, which otherwise returns null.
 */
package de.ellalor.core.bounty;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class BountyManager {
    private static BountyManager instance;
    private final MinecraftServer server;
    private final BountyStorage storage;

    public BountyManager(MinecraftServer server) {
        this.server = server;
        // Creating the storage reads any saved bounties at once, so bounties from before a restart
        // are present from construction.
        this.storage = new BountyStorage(server);
    }

    public static void init(MinecraftServer server) {
        instance = new BountyManager(server);
    }

    public static BountyManager getInstance() {
        return instance;
    }

    public void addBounty(class_3222 setter, UUID targetId, class_1799 stack) {
        setter.method_31548().method_7378(stack);
        // The storage merges this stack into any existing entry with the same item id and writes
        // the file before the broadcast runs.
        storage.addBounty(targetId, stack);
        
        // Find target name
        String targetName = server.method_3793().method_14512(targetId).map(p -> p.getName()).orElse("Unknown");
        String itemName = stack.method_7909().method_7848().getString();

        server.method_3760().method_43514(class_2561.method_43470("§6§l[BOUNTY] §e" + setter.method_5477().getString() + " §7placed a bounty of §6" + stack.method_7947() + "x " + itemName + " §7on §c" + targetName + "§7!"), false);
    }

    public void checkAndClaimBounty(class_3222 killer, class_3222 victim) {
        List<BountyStorage.BountyItem> items = storage.getBounty(victim.method_5667());
        // For a victim with no bounty the storage returns an empty list, so nothing is dropped or
        // announced.
        if (!items.isEmpty()) {
            // Drop the bounty items at the killer's location
            for (BountyStorage.BountyItem item : items) {
                // Each entry is rebuilt from its stored id string and summed count, dropped in
                // stacks of at most the item's max count.
                class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(item.itemId)), item.count);
                while (!stack.method_7960()) {
                    // Each pass takes at most method_7914 items off stack, so 70 items with a
                    // limit of 64 drop as 64 and then 6, and the loop ends once stack is empty.
                    class_1542 drop = new class_1542(killer.method_37908(), killer.method_23317(), killer.method_23318(), killer.method_23321(), stack.method_7971(stack.method_7914()));
                    drop.method_6982(0); // Instant pickup
                    killer.method_37908().method_8649(drop);
                }
            }
            
            server.method_3760().method_43514(class_2561.method_43470("§6§l[BOUNTY] §c" + victim.method_5477().getString() + " §7was killed by §e" + killer.method_5477().getString() + "§7! Bounty Claimed!"), false);
            killer.method_5783(class_3417.field_15195, 1.0f, 1.0f);
            
            // Removal comes after the drops and rewrites the file, so a later kill of the same
            // victim finds an empty list.
            storage.removeBounty(victim.method_5667());
        }
    }
    
    public BountyStorage getStorage() { return storage; }
}
