/*
 * Builds and places supply-drop chests and steers falling-block entities whose UUIDs are held in
 * activeDropUuids. handleRandomize fills an inventory with random loot. handleStartDrop collects
 * the non-empty stacks and hands them to spawnDrop, which places a chest at a random surface spot
 * and announces it in chat and to Discord. Separately, the world-tick handler registered by init
 * looks up every tracked UUID in the ticking world, holds matching falling blocks to a slow
 * straight fall, and stops tracking them once removed or on the ground. Any older than 400 ticks
 * are replaced with a fresh copy.
 */
package de.ellalor.core.supply;

import de.ellalor.core.discord.DiscordManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1540;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2806;
import net.minecraft.class_2902;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.server.MinecraftServer;

public class SupplyDropManager {

    /**
     * Set by init; the tick handler checks it for null before use, while getInstance simply
     * returns it.
     */
    private static SupplyDropManager instance;
    private final MinecraftServer server;
    private final Random random = new Random();
    
    /**
     * Wrapped in a synchronized list, but iteration still needs the explicit lock taken in the
     * tick handler.
     */
    private final List<UUID> activeDropUuids = Collections.synchronizedList(new ArrayList<>());

    public SupplyDropManager(MinecraftServer server) {
        this.server = server;
    }

    public static void init(MinecraftServer server) {
        instance = new SupplyDropManager(server);
        System.out.println("[SupplyDrop] Manager initialized (DEBUG ON).");
        
        ServerTickEvents.START_WORLD_TICK.register(world -> {
            // The handler runs once per world per tick, so each UUID is looked up in every world
            // and only matches in the one where the entity lives.
            if (instance == null || instance.activeDropUuids.isEmpty()) return;
            
            // Changes are collected here and applied after the loop, because changing the list
            // while iterating it would throw ConcurrentModificationException.
            List<UUID> toRemove = new ArrayList<>();
            List<UUID> toAdd = new ArrayList<>();
            
            synchronized (instance.activeDropUuids) {
                for (UUID uuid : instance.activeDropUuids) {
                    // A null result or any other entity type fails the instanceof check, so that
                    // UUID stays listed and is retried next tick.
                    class_1297 entity = world.method_14190(uuid);
                    if (entity instanceof class_1540 fallingBlock) {
                        
                        // A removed entity is dropped from tracking before any velocity is set on
                        // it.
                        if (fallingBlock.method_31481()) {
                            System.out.println("[SupplyDrop] Drop " + uuid + " removed/despawned (Age: " + fallingBlock.field_6012 + ")");
                            toRemove.add(uuid);
                            continue;
                        }
                        
                        // Once on the ground the entity is no longer tracked, so the speed cap
                        // below stops applying to it.
                        if (fallingBlock.method_24828()) {
                            System.out.println("[SupplyDrop] Landed at " + fallingBlock.method_24515());
                            toRemove.add(uuid);
                            continue;
                        }
                        
                        // Logs at ages 0, 40, 80, 120 and so on.
                        if (fallingBlock.field_6012 % 40 == 0) {
                            System.out.println("[SupplyDrop] " + uuid + " @ " + fallingBlock.method_24515() + " Age: " + fallingBlock.field_6012 + " VelY: " + String.format("%.3f", fallingBlock.method_18798().field_1351));
                        }
                        
                        // 1. Slow Fall (straight down, capped speed, no gravity)
                        class_243 vel = fallingBlock.method_18798();
                        // Math.max keeps the larger value, so a vertical speed of -0.5 becomes
                        // -0.2 while -0.1 or an upward 0.3 is kept; horizontal motion is set to
                        // zero every tick.
                        fallingBlock.method_18800(0.0, Math.max(vel.field_1351, -0.2), 0.0);
                        // Set again every tick together with the velocity, in line with the step
                        // comment's no-gravity rule.
                        fallingBlock.method_5875(true);
                        fallingBlock.field_6037 = true;
                        
                        // 2. Phoenix Logic (Respawn after timeout)
                        // If it lives too long (400 ticks = 20 seconds), Respawn
                        if (fallingBlock.field_6012 > 400) {
                            // An entity is replaced only after it has been checked as neither
                            // removed nor grounded in this same pass.
                            System.out.println("[SupplyDrop] Phoenix Respawn for " + uuid);
                            
                            // Create NEW entity using properties from OLD one
                            class_1540 newBlock = class_1540.method_40005(
                                world, 
                                fallingBlock.method_24515(), 
                                fallingBlock.method_6962()
                            );
                            
                            // Copy the falling block flags from the old entity
                            newBlock.field_7194 = fallingBlock.field_7194;
                            newBlock.field_7193 = fallingBlock.field_7193;
                            newBlock.method_6965(2.0F, 40);
                            newBlock.method_5875(true);
                            
                            // Velocity of new block (match old)
                            newBlock.method_18799(fallingBlock.method_18798());
                            // The new entity takes the old one's exact x, y and z rather than its
                            // block position, so the fall continues from the same point.
                            newBlock.method_5808(fallingBlock.method_23317(), fallingBlock.method_23318(), fallingBlock.method_23321(), 0.0F, 0.0F);
                            
                            // Kill Old
                            fallingBlock.method_31472();
                            
                            // Queue swaps
                            toRemove.add(uuid);
                            // The new UUID is swapped in after the loop, so the replacement is
                            // steered from the next tick on.
                            toAdd.add(newBlock.method_5667());
                        }
                    }
                }
                
                // Both updates run inside the lock, so no other thread sees the list between the
                // removal and the addition.
                instance.activeDropUuids.removeAll(toRemove);
                instance.activeDropUuids.addAll(toAdd);
            }
        });
    }

    public static SupplyDropManager getInstance() {
        return instance;
    }

    public void openSetup(class_3222 player) {
        player.method_17355(new class_3908() {
            @Override
            public class_2561 method_5476() {
                return class_2561.method_43470("Supply Drop Setup");
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
                return new SupplyDropScreenHandler(syncId, playerInventory);
            }
        });
    }

    public void handleRandomize(class_1263 inventory) {
        // Clears the inventory first, so earlier contents are lost even in slots the new loot does
        // not reach.
        inventory.method_5448();
        List<class_1799> loot = generateRandomLoot();
        // Loot beyond the inventory size is skipped; generateRandomLoot returns 6 to 10 stacks,
        // placed in slots 0 onward.
        for (int i = 0; i < Math.min(loot.size(), inventory.method_5439()); i++) {
            inventory.method_5447(i, loot.get(i));
        }
    }

    public void handleStartDrop(class_1263 inventory, class_3222 triggerPlayer) {
        List<class_1799> items = new ArrayList<>();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            // Empty slots are skipped, so an inventory holding only empty stacks counts as empty
            // below.
            if (!stack.method_7960()) {
                items.add(stack.method_7972());
            }
        }
        
        // With nothing to drop, the player gets an error message, nothing is placed and the menu
        // stays open.
        if (items.isEmpty()) {
            triggerPlayer.method_7353(class_2561.method_43470("\u00a7cCannot start empty Supply Drop!"), false);
            return;
        }
        
        // The menu closes only on this path, after spawnDrop has run.
        spawnDrop(items);
        triggerPlayer.method_7346();
    }

    private void spawnDrop(List<class_1799> items) {
        // The drop always goes into the world this call returns; if that is null nothing is placed
        // and no message is sent.
        class_1937 world = server.method_30002();
        if (world == null) return;
        
        int radius = 600; // x and z in -600..599
        // nextInt(1200) yields 0 to 1199, so a roll of 0 gives -600 and 1199 gives 599; z is drawn
        // the same way.
        int x = random.nextInt(radius * 2) - radius;
        int z = random.nextInt(radius * 2) - radius;
        
        // Load chunk
        world.method_8398().method_12121(x >> 4, z >> 4, class_2806.field_12803, true);
        
        // Find highest ground: the heightmap returns the first free block above it
        int landY = world.method_8624(class_2902.class_2903.field_13203, x, z) - 1;
        
        // The chest goes one block above the ground block, on the height the heightmap returns,
        // and the announced Y uses the same landY + 1.
        class_2338 spawnPos = new class_2338(x, landY + 1, z);
        
        // Place Chest
        world.method_8501(spawnPos, class_2246.field_10034.method_9564());

        
        // If the block entity at spawnPos is not a chest, the items are not placed, but the
        // announcement below still goes out.
        if (world.method_8321(spawnPos) instanceof class_2595 chest) {
            // Shuffle items into chest
            List<Integer> slots = new ArrayList<>();
            // Shuffling the 27 slot indexes scatters the stacks, e.g. three items may land in
            // slots 14, 2 and 25 instead of 0, 1 and 2.
            for(int i=0; i<27; i++) slots.add(i);
            Collections.shuffle(slots);
            
            // Only the first 27 items get a slot; any beyond that are not placed.
            for (int i = 0; i < items.size() && i < slots.size(); i++) {
                class_1799 stack = items.get(i);
                if(!stack.method_7960())
                    chest.method_5447(slots.get(i), stack);
            }
        }
        
        // Notifications
        server.method_3760().method_43514(class_2561.method_43470(""), false);
        server.method_3760().method_43514(class_2561.method_43470("\u00a76\u00a7l\u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m"), false);
        server.method_3760().method_43514(class_2561.method_43470("\u00a76\u00a7l         SUPPLY DROP!"), false);
        server.method_3760().method_43514(class_2561.method_43470("\u00a77      (Spawned on the surface!)"), false);
        server.method_3760().method_43514(class_2561.method_43470(""), false);
        // The same x and z used for the chest, with Y as landY + 1.
        server.method_3760().method_43514(class_2561.method_43470("\u00a7e   Location: \u00a7a" + x + ", " + (landY + 1) + ", " + z), false);
        server.method_3760().method_43514(class_2561.method_43470("\u00a76\u00a7l\u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m \u00a7m"), false);
        server.method_3760().method_43514(class_2561.method_43470(""), false);
        
        // Discord
        DiscordManager.getInstance().sendSupplyDrop(x, landY + 1, z);
    }

    /**
     * Builds 6 to 10 stacks: six that are always added with random counts and up to four added by
     * chance, in a fixed order.
     */
    private List<class_1799> generateRandomLoot() {
        List<class_1799> loot = new ArrayList<>();
        // nextBoolean gives a 1-in-2 chance here and on the final optional item; nextInt(3) == 0
        // on the next two lines gives 1 in 3 each.
        if (random.nextBoolean()) loot.add(new class_1799(class_1802.field_22020, 1));
        if (random.nextInt(3) == 0) loot.add(new class_1799(class_1802.field_8058, 1));
        if (random.nextInt(3) == 0) loot.add(new class_1799(class_1802.field_8802, 1));
        
        // Stacks
        loot.add(new class_1799(class_1802.field_8477, random.nextInt(3) + 1));
        // nextInt(n) + k yields k to k + n - 1: here 1 to 2, then 3 to 7, 4 to 11, 8 to 15 and 8
        // to 23 on the following lines.
        loot.add(new class_1799(class_1802.field_8463, random.nextInt(2) + 1));
        loot.add(new class_1799(class_1802.field_8620, random.nextInt(5) + 3));
        loot.add(new class_1799(class_1802.field_8287, random.nextInt(8) + 4));
        loot.add(new class_1799(class_1802.field_8176, random.nextInt(8) + 8));
        loot.add(new class_1799(class_1802.field_8107, random.nextInt(16) + 8));
        
        if (random.nextBoolean()) loot.add(new class_1799(class_1802.field_8598));
        return loot;
    }
}
