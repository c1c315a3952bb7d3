/*
 * Runs a zone-based server event as static shared state, driven by the Fabric callbacks that init
 * registers. Operators mark two corners with the wand item, and saveZone stores them by name.
 * startEvent copies a stored zone into the active corners, hands out compasses aimed at its center
 * and starts a countdown. The end-of-tick handler counts down, then spawns tagged, armored mobs in
 * waves inside the zone. The death handler rolls for the real totem and calls stopEvent, which
 * clears the state and removes compasses and tagged mobs; until init runs, the methods cannot
 * reach the server or the zone storage.
 */
package de.ellalor.core.event;

import de.ellalor.core.EllaLorMod;

import java.util.Optional;
import java.util.Random;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2675;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4208;
import net.minecraft.class_9282;
import net.minecraft.class_9291;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/*
 * Manages the current event logic, including starting/stopping events
 * and handling item drops.
 */
public class EventManager {

    /**
     * NONE means idle; only TOTEM_HUNT makes the tick handler run the countdown and spawn waves,
     * any other type gets just the idle cleanup.
     */
    public enum EventType {
        NONE,
        TOTEM_HUNT
    }

    /**
     * Set by startEvent before the countdown ends, so the tick handler begins counting down on the
     * very next tick.
     */
    private static EventType currentEvent = EventType.NONE;
    /**
     * One generator shared by spawn positions, facing, armor colors and every drop roll.
     */
    private static final Random random = new Random();
    /**
     * Set once the real totem drops, so each event yields at most one; startEvent clears it again.
     */
    private static boolean totemDropped = false;
    /**
     * Ticks since the last spawn wave; when it reaches 600 a wave fires and it resets to 0.
     */
    private static int tickCounter = 0;

    // Admin Wand Selection
    private static class_2338 pos1 = null;
    /**
     * The operator's pending selection: the attack callback sets pos1, the use callback sets pos2,
     * saveZone clears both, and the particle outline is drawn only while both are set.
     */
    private static class_2338 pos2 = null;

    // Active Event Zones
    private static class_2338 activePos1 = null;
    /**
     * Corners of the zone that is running or counting down, copied from storage by startEvent and
     * cleared by stopEvent; mob spawning and the compass target read these.
     */
    private static class_2338 activePos2 = null;

    private static EventZoneStorage storage;
    /**
     * Null until init runs; the broadcast and cleanup steps check it before use.
     */
    private static MinecraftServer serverInstance;

    // Waiting Logic
    private static boolean isWaiting = false;
    private static boolean isActive = false; // display if event is running
    /**
     * Remaining countdown ticks; a value of 1 makes the next tick end the countdown.
     */
    private static int waitingTicks = 0;
    private static final int WAITING_TIME = 12000; // 10 Minutes

    /**
     * Keeps the server for broadcasts, creates the storage (which also becomes the static storage
     * instance) and loads saved zones before registering the death, tick and wand callbacks. It
     * should run once, since each call registers every callback again.
     */
    public static void init(MinecraftServer server) {
        serverInstance = server;
        storage = new EventZoneStorage();
        storage.load();

        ServerLivingEntityEvents.AFTER_DEATH.register(EventManager::onEntityDeath);

        ServerTickEvents.END_SERVER_TICK.register(EventManager::onServerTick);

        // Wand Logic
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Using a block sets pos2 to the clicked block, only for operators (the same
            // permission check that limits the outline) holding the wand item. The item type alone
            // is matched, so the name giveWand adds is not required.
            if (!world.field_9236 && hand == class_1268.field_5808 && player.method_5687(2)) {
                class_1799 stack = player.method_6047();
                if (stack.method_7909() == class_1802.field_8825) {
                    pos2 = hitResult.method_17777();
                    player.method_7353(class_2561.method_43470("§aPos2 set to: " + pos2.method_23854()), false);
                    return class_1269.field_5812;
                }
            }
            // Every case that is not a wand click falls through to here.
            return class_1269.field_5811; // Pass to other handlers
        });

        // Attacking a block sets pos1 under the same guards, which gives the
        // left-click/right-click split the wand message describes.
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (!world.field_9236 && hand == class_1268.field_5808 && player.method_5687(2)) {
                class_1799 stack = player.method_6047();
                if (stack.method_7909() == class_1802.field_8825) {
                    pos1 = pos;
                    player.method_7353(class_2561.method_43470("§aPos1 set to: " + pos1.method_23854()), false);
                    return class_1269.field_5812;
                }
            }
            return class_1269.field_5811;
        });
    }

    /**
     * Needs both corners; on success it writes the zone to disk through storage and clears the
     * selection, which also stops the outline. Returns false and stores nothing if either corner
     * is missing.
     */
    public static boolean saveZone(String name) {
        if (pos1 != null && pos2 != null) {
            storage.saveZone(name, pos1, pos2);
            pos1 = null;
            pos2 = null;
            return true;
        }
        return false;
    }

    /**
     * Gives a stack of the same item type the wand callbacks check, with a custom name; the
     * callbacks ignore the name.
     */
    public static void giveWand(class_3222 player) {
        class_1799 wand = new class_1799(class_1802.field_8825);
        wand.method_57379(class_9334.field_49631, class_2561.method_43470("§dRegion Wand"));
        player.method_31548().method_7394(wand);
        player.method_7353(class_2561.method_43470("§eUse Left/Right Click to select functionality."), false);
    }

    /**
     * Returns false without touching state when the zone name is unknown or storage is not yet
     * created. Otherwise it replaces any running event: corners, type and counters are reset and
     * waiting begins. With instant the countdown is 1, so the next tick activates the event;
     * otherwise it is WAITING_TIME. Compasses go out at once in both cases, so players can walk to
     * the zone during the countdown.
     */
    public static boolean startEvent(EventType type, String zoneName, boolean instant) {
        if (!EventZoneStorage.hasZone(zoneName))
            return false;

        EventZoneStorage.ZoneData data = EventZoneStorage.getZone(zoneName);
        activePos1 = data.getPos1();
        activePos2 = data.getPos2();
        currentEvent = type; // Set event type immediately

        totemDropped = false; // Reset drop flag
        tickCounter = 0;
        isActive = false;
        isWaiting = true;

        if (instant) {
            waitingTicks = 1; // Start almost immediately
            if (serverInstance != null)
                serverInstance.method_3760()
                        .method_43514(class_2561.method_43470(
                                "§e§lEVENT: §6" + type.name() + " §estarting IMMEDIATELY!"), false);
        } else {
            waitingTicks = WAITING_TIME;
            if (serverInstance != null)
                serverInstance.method_3760().method_43514(class_2561
                        .method_43470(
                                "§e§lEVENT: §6" + type.name() + " §estarts in 10 minutes!"),
                        false);
        }

        if (serverInstance != null) {
            giveCompass(serverInstance);
            if (!instant)
                serverInstance.method_3760().method_43514(
                        class_2561.method_43470(
                                "§eUse the Compass to find the location while you wait!"),
                        false);
        }

        return true;
    }

    /**
     * Has no effect unless a countdown is running; setting 1 rather than 0 lets the tick handler's
     * own decrement reach zero and run the activation steps.
     */
    public static void skipTimer() {
        if (isWaiting)
            waitingTicks = 1; // Almost immediate
    }

    /**
     * Returns to idle by clearing the type, countdown and active corners. If init has run, it then
     * strips event compasses from online players and discards every entity carrying the event tag
     * in every world. The wand selection, totemDropped and tickCounter are left as they are;
     * startEvent resets the last two.
     */
    public static void stopEvent() {
        currentEvent = EventType.NONE;
        isWaiting = false;
        waitingTicks = 0;
        activePos1 = null;
        activePos2 = null;

        if (serverInstance != null) {
            removeCompasses(serverInstance);

            // Despawn force (Use custom tag instead of persistence mark)
            for (class_3218 world : serverInstance.method_3738()) {
                for (class_1297 entity : world.method_27909()) {
                    if (entity.method_5752().contains("HeldenEventMob")) {
                        entity.method_31472();
                    }
                }
            }
        }
    }

    /**
     * Walks every slot index the inventory reports and empties a slot holding the item type
     * giveCompass creates whose name contains "Event Compass". The name giveCompass sets starts
     * with a formatting prefix, which contains still matches. A stack of that type that a player
     * renamed to include the text is removed too.
     */
    private static void removeCompasses(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                class_1799 stack = player.method_31548().method_5438(i);
                if (stack.method_7909() == class_1802.field_8251) {
                    class_2561 name = stack.method_7964();
                    if (name.getString().contains("Event Compass")) {
                        player.method_31548().method_5441(i);
                    }
                }
            }
        }
    }

    public static EventType getCurrentEvent() {
        return currentEvent;
    }

    /**
     * Runs at the end of every server tick. Outside a hunt it only draws the outline and, every 20
     * ticks, discards leftover tagged mobs, then returns. During a hunt it either counts the
     * waiting period down or, once active, spawns a wave every 600 ticks (30 seconds at 20 ticks
     * per second).
     */
    private static void onServerTick(MinecraftServer server) {
        spawnZoneParticles(server);

        if (currentEvent != EventType.TOTEM_HUNT) {
            // Periodic cleanup (every 1s) to catch lingering event mobs
            if (server.method_3780() % 20 == 0) {
                for (class_3218 world : server.method_3738()) {
                    for (class_1297 entity : world.method_27909()) {
                        if (entity.method_5752().contains("HeldenEventMob")) {
                            entity.method_31472();
                        }
                    }
                }
            }
            return;
        }

        // Timer Logic
        if (isWaiting) {
            waitingTicks--;
            // The decrement comes before the check, so from 12000 the broadcasts fire at 10800,
            // 9600 … 1200, announcing 9 down to 1 minutes. An instant start of 1 goes straight to
            // 0 and announces nothing.
            if (waitingTicks % 1200 == 0 && waitingTicks > 0) { // every min
                int minutes = waitingTicks / 1200;
                server.method_3760().method_43514(class_2561.method_43470("§eNur noch " + minutes
                        + " Minuten bis zum Event Start!"),
                        false);
            }

            // Activation spawns the first wave at once and resets tickCounter, so the next wave
            // comes 600 ticks later.
            if (waitingTicks <= 0) {
                isWaiting = false;
                isActive = true;
                server.method_3760().method_43514(
                        class_2561.method_43470("§c§lEVENT ACTIVE! §fMobs are spawning!"),
                        false);
                // Immediate Spawn Wave
                spawnEventMobs(server);
                tickCounter = 0;
            }
        } else {
            // Event Running Logic
            tickCounter++;
            if (tickCounter >= 600) {
                tickCounter = 0;
                spawnEventMobs(server);
            }
        }

        spawnZoneParticles(server);
    }

    /**
     * Returns false when init has not created storage or the name is unknown. A running event
     * keeps its copied corners even if its zone is deleted.
     */
    public static boolean deleteZone(String name) {
        if (storage == null)
            return false;

        if (EventZoneStorage.hasZone(name)) {
            storage.deleteZone(name);
            return true;
        }
        return false;
    }

    /**
     * Outlines the pending wand selection, not the active zone, for operators only, and only on
     * ticks divisible by 10, that is twice a second.
     */
    private static void spawnZoneParticles(MinecraftServer server) {
        if (pos1 == null || pos2 == null)
            return;

        if (server.method_3780() % 10 != 0)
            return;

        int minX = Math.min(pos1.method_10263(), pos2.method_10263());
        int minY = Math.min(pos1.method_10264(), pos2.method_10264());
        int minZ = Math.min(pos1.method_10260(), pos2.method_10260());
        // The +1 on the maxima moves the box to the far faces of the corner blocks, so both
        // selected blocks lie inside it. For example, corners (0,64,0) and (2,65,3) give a box
        // from (0,64,0) to (3,66,4).
        int maxX = Math.max(pos1.method_10263(), pos2.method_10263()) + 1;
        int maxY = Math.max(pos1.method_10264(), pos2.method_10264()) + 1;
        int maxZ = Math.max(pos1.method_10260(), pos2.method_10260()) + 1;

        // Only send particles to OPs
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_5687(2)) {
                drawBoxForPlayer(player, minX, minY, minZ, maxX, maxY, maxZ);
            }
        }
    }

    /**
     * Sends the twelve edges of the box (four bottom, four top, four vertical) as particle packets
     * addressed to this one player.
     */
    private static void drawBoxForPlayer(class_3222 player, int minX, int minY, int minZ, int maxX, int maxY,
            int maxZ) {
        // Bottom Edges
        drawParticleLineForPlayer(player, minX, minY, minZ, maxX, minY, minZ);
        drawParticleLineForPlayer(player, minX, minY, maxZ, maxX, minY, maxZ);
        drawParticleLineForPlayer(player, minX, minY, minZ, minX, minY, maxZ);
        drawParticleLineForPlayer(player, maxX, minY, minZ, maxX, minY, maxZ);

        // Top Edges
        drawParticleLineForPlayer(player, minX, maxY, minZ, maxX, maxY, minZ);
        drawParticleLineForPlayer(player, minX, maxY, maxZ, maxX, maxY, maxZ);
        drawParticleLineForPlayer(player, minX, maxY, minZ, minX, maxY, maxZ);
        drawParticleLineForPlayer(player, maxX, maxY, minZ, maxX, maxY, maxZ);

        // Pillars
        drawParticleLineForPlayer(player, minX, minY, minZ, minX, maxY, minZ);
        drawParticleLineForPlayer(player, maxX, minY, minZ, maxX, maxY, minZ);
        drawParticleLineForPlayer(player, minX, minY, maxZ, minX, maxY, maxZ);
        drawParticleLineForPlayer(player, maxX, minY, maxZ, maxX, maxY, maxZ);
    }

    /**
     * Places particles about one block apart along a straight segment. points is the truncated
     * length, raised to 1 for a zero-length segment so the step division never divides by zero.
     * The loop runs points + 1 times so both ends get a particle: a 3-block edge gets particles at
     * offsets 0, 1, 2 and 3.
     */
    private static void drawParticleLineForPlayer(class_3222 player, double x1, double y1, double z1, double x2,
            double y2,
            double z2) {
        double distance = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2) + Math.pow(z2 - z1, 2));
        int points = (int) (distance);
        if (points == 0)
            points = 1;

        double xStep = (x2 - x1) / points;
        double yStep = (y2 - y1) / points;
        double zStep = (z2 - z1) / points;

        for (int i = 0; i <= points; i++) {
            double px = x1 + (xStep * i);
            double py = y1 + (yStep * i);
            double pz = z1 + (zStep * i);

            class_2675 packet = new class_2675(class_2398.field_17430, true, px, py, pz, 0, 0, 0, 0, 1);
            player.field_13987.method_14364(packet);
        }
    }

    /**
     * Gives every online player one compass named "Event Compass", aimed at the center of the
     * active zone, or at the wand selection when no zone is active. startEvent calls this after
     * setting the active corners, so the stored zone is used there.
     */
    private static void giveCompass(MinecraftServer server) {
        // Debug message to confirm it is running
        server.method_3760().method_43514(class_2561.method_43470("§7[Debug] Distributing Compasses..."), false);

        for (class_3222 player : server.method_3760().method_14571()) {
            class_1799 compass = new class_1799(class_1802.field_8251);
            compass.method_57379(
                    class_9334.field_49631,
                    class_2561.method_43470("§bEvent Compass"));

            class_2338 target1 = (activePos1 != null) ? activePos1 : pos1;
            class_2338 target2 = (activePos2 != null) ? activePos2 : pos2;

            // If neither pair of corners is complete, the compass is handed out with only its
            // name.
            if (target1 != null && target2 != null) {
                // Integer division truncates toward zero: x corners 10 and 15 give 12, and corners
                // -3 and 0 give -1.
                class_2338 center = new class_2338(
                        (target1.method_10263() + target2.method_10263()) / 2,
                        (target1.method_10264() + target2.method_10264()) / 2,
                        (target1.method_10260() + target2.method_10260()) / 2);

                // A failure here is only logged; the player still gets the compass, just without
                // the target component.
                try {
                    // Create GlobalPos using Vanilla helper
                    class_4208 globalPos = class_4208.method_19443(class_1937.field_25179, center);
                    class_9291 tracker = new class_9291(Optional.of(globalPos), false);
                    compass.method_57379(class_9334.field_49614, tracker);
                } catch (Exception e) {
                    System.err.println("Failed to set Lodestone Tracker: " + e.getMessage());
                }
            }

            // Try to add to inventory, if full drop on ground
            if (!player.method_31548().method_7394(compass)) {
                player.method_7328(compass, false);
            }
            player.method_7353(class_2561.method_43470("§bYou received an Event Compass!"), false);
        }
    }

    /**
     * Does nothing without an active zone. It tries random positions inside the zone in the world
     * from method_30002 and spawns at most 12 mobs, stopping after 1000 attempts. A zone with few
     * suitable spots therefore yields a smaller wave, or none.
     */
    private static void spawnEventMobs(MinecraftServer server) {
        if (activePos1 == null || activePos2 == null) {
            return;
        }

        int minX = Math.min(activePos1.method_10263(), activePos2.method_10263());
        int minY = Math.min(activePos1.method_10264(), activePos2.method_10264());
        int minZ = Math.min(activePos1.method_10260(), activePos2.method_10260());
        int maxX = Math.max(activePos1.method_10263(), activePos2.method_10263()) + 1;
        int maxY = Math.max(activePos1.method_10264(), activePos2.method_10264()) + 1;
        int maxZ = Math.max(activePos1.method_10260(), activePos2.method_10260()) + 1;

        class_3218 world = server.method_30002();
        if (world == null) {
            return;
        }

        int spawnedCount = 0;
        int attempts = 0;
        // Up to 12 spawns, giving up after 1000 attempts
        while (spawnedCount < 12 && attempts < 1000) {
            attempts++;

            // Because of the +1 above, nextInt(max - min) + min covers the original corner range
            // inclusively; a zone 1 block wide gives nextInt(1), always 0.
            int x = random.nextInt(maxX - minX) + minX;
            int y = random.nextInt(maxY - minY) + minY;
            int z = random.nextInt(maxZ - minZ) + minZ;

            class_2338 pos = new class_2338(x, y, z);

            // A spot qualifies only when the block at pos and the block beneath it pass both
            // block-state checks. The mob is then centered on the block with a random yaw.
            if (world.method_8320(pos).method_26215() && world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074())) {
                class_1642 zombie = class_1299.field_6051.method_5883(world);
                if (zombie != null) {
                    zombie.method_5808(x + 0.5, y, z + 0.5, random.nextFloat() * 360.0F, 0.0F);

                    zombie.method_5971();
                    zombie.method_5980(null);

                    // The mob is equipped, tagged and added only if both world checks pass;
                    // otherwise it is never added, and the attempt still counts toward the 1000.
                    if (world.method_17892(zombie) && world.method_8621().method_11952(pos)) {
                        equipColoredArmor(zombie);
                        // stopEvent, the idle cleanup and the death handler all find event mobs by
                        // this tag alone.
                        zombie.method_5780("HeldenEventMob");
                        world.method_8649(zombie);
                        spawnedCount++;
                    }
                }
            }
        }
    }

    /**
     * Dyes all four armor pieces one randomly chosen color and zeroes the drop chance of six
     * equipment slots. It may then add a fake totem whose 2.0 chance overrides the zero set before
     * it: 10% for black, 2% for blue, none for orange. With each color at 1/3, about 4% of mobs
     * carry one.
     */
    private static void equipColoredArmor(class_1642 zombie) {
        int[] colors = { 0xFFA500, 0xFF, 0x00 }; // orange, blue, black
        int color = colors[random.nextInt(colors.length)];

        zombie.method_5673(class_1304.field_6169, createColoredArmor(class_1802.field_8267, color));
        zombie.method_5673(class_1304.field_6174, createColoredArmor(class_1802.field_8577, color));
        zombie.method_5673(class_1304.field_6172, createColoredArmor(class_1802.field_8570, color));
        zombie.method_5673(class_1304.field_6166, createColoredArmor(class_1802.field_8370, color));

        // Prevent drops
        zombie.method_5946(class_1304.field_6169, 0.0f);
        zombie.method_5946(class_1304.field_6174, 0.0f);
        zombie.method_5946(class_1304.field_6172, 0.0f);
        zombie.method_5946(class_1304.field_6166, 0.0f);
        zombie.method_5946(class_1304.field_6173, 0.0f);
        zombie.method_5946(class_1304.field_6171, 0.0f);

        // Rare Fake Totem
        boolean giveFakeTotem = false;
        if (color == 0x00) { // Black
            if (random.nextFloat() < 0.10f)
                giveFakeTotem = true; // 10%
        } else if (color == 0xFF) { // Blue
            if (random.nextFloat() < 0.02f)
                giveFakeTotem = true; // 2%
        }

        if (giveFakeTotem) {
            zombie.method_5673(class_1304.field_6173, new class_1799(EllaLorMod.FAKE_LIFE_TOTEM));
            zombie.method_5946(class_1304.field_6173, 2.0f); // Guaranteed drop
        }
    }

    /**
     * Creates a new stack of the given item with a class_9282 component, built from the RGB int
     * and true, stored under class_9334.field_49644.
     */
    private static class_1799 createColoredArmor(class_1792 item, int color) {
        class_1799 stack = new class_1799(item);
        class_9282 component = new class_9282(color, true);
        stack.method_57379(class_9334.field_49644, component);
        return stack;
    }

    /**
     * Runs for every living-entity death, so it filters first. A qualifying kill drops the real
     * totem at the mob, sets totemDropped so no second one drops, broadcasts the find and stops
     * the event. Stopping also removes the remaining tagged mobs and the compasses. At 5% per
     * kill, a hunt takes 20 tagged kills on average.
     */
    private static void onEntityDeath(class_1309 entity, class_1282 source) {
        if (currentEvent == EventType.TOTEM_HUNT && !isWaiting && !totemDropped) {
            // Only while a hunt is active (past its countdown) and no totem has dropped. Each
            // death of an event mob has a 5% roll.
            if (entity instanceof class_1588 && entity.method_5752().contains("HeldenEventMob") && random.nextFloat() < 0.05f) {
                entity.method_5775(new class_1799(EllaLorMod.LIFE_TOTEM));
                totemDropped = true;
                if (entity.method_37908() instanceof class_3218 sw) {
                    sw.method_8503().method_3760().method_43514(
                            class_2561.method_43470("§6§lTHE LIFE TOTEM HAS BEEN FOUND! Event Ending..."),
                            false);
                    stopEvent();
                }
            }
        }
    }
}
