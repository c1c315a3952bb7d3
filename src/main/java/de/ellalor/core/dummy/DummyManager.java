/*
 * Spawns a DummyEntity at a player's position and handles what its death means for the owner.
 * spawnDummy copies the player's data onto the dummy before adding it to the world, and announces
 * combat logs to everyone. onDummyDeath, called from DummyEntity.method_6078, turns the dummy's
 * inventory into a grave and takes one life from the owner in LifeStorage. It also flags the
 * pending dummy death and bans the owner once lives reach 0 or below, then saves the storage.
 */
package de.ellalor.core.dummy;

import com.mojang.authlib.GameProfile;

import de.ellalor.core.ModEntities;
import de.ellalor.core.grave.GraveManager;
import de.ellalor.core.life.LifeManager;
import de.ellalor.core.life.LifeStorage;

import net.minecraft.class_1282;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3335;
import net.minecraft.class_3336;

public class DummyManager {

    public static void spawnDummy(class_3222 player, boolean isCombatLog) {
        // Returns without spawning when the player's world has field_9236 set; the cast below
        // takes the world to be a class_3218.
        if (player.method_37908().field_9236)
            return;

        class_3218 world = (class_3218) player.method_37908();
        DummyEntity dummy = new DummyEntity(ModEntities.DUMMY_ENTITY, world);

        dummy.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(),
                player.method_36455());

        // Owner data and timer are set before method_8649 adds the dummy, so it enters the world
        // already carrying them.
        dummy.setPlayerInfo(player, isCombatLog);

        world.method_8649(dummy);

        // Only combat-log dummies are announced; any other logout spawns one without a message.
        if (isCombatLog) {
            player.method_5682().method_3760()
                    .method_43514(class_2561.method_43470("§c" + player.method_5477().getString()
                            + " combat logged! A dummy has spawned."), false);
        }
    }

    public static void onDummyDeath(DummyEntity dummy, class_1282 source) {
        // A dummy without an owner UUID, for example one loaded from NBT lacking OwnerUUID,
        // produces no grave and costs no life.
        if (dummy.getOwnerUUID() == null)
            return;

        class_3218 world = (class_3218) dummy.method_37908();

        // Create Grave
        GraveManager.createGrave(world, dummy.method_24515(), dummy.getInventory(), dummy.getOwnerUUID(),
                dummy.getOwnerName());

        // Process Death (Heart Loss)
        LifeManager lifeManager = LifeManager.getInstance();
        LifeStorage storage = lifeManager.getStorage();
        LifeStorage.PlayerLifeData data = storage.getData(dummy.getOwnerUUID());

        // The life is taken whether or not the owner is online; pendingDummyDeath is set alongside
        // in the same stored data.
        data.lives--;
        data.pendingDummyDeath = true;

        // Broadcast global message
        world.method_8503().method_3760()
                .method_43514(class_2561.method_43470("§c" + dummy.getOwnerName() + "'s dummy was destroyed! They lost a heart!"), false);

        // With 1 life left, the decrement gives 0 and the owner is banned; with 3 it gives 2 and
        // only the broadcast happens.
        if (data.lives <= 0) {
            // Ban the owner
            class_3335 banList = world.method_8503().method_3760().method_14563();
            GameProfile profile = new GameProfile(dummy.getOwnerUUID(),
                    dummy.getOwnerName());
            // An owner who is already banned is left as is, so repeated dummy deaths never add a
            // second entry.
            if (!banList.method_14650(profile)) {
                class_3336 banEntry = new class_3336(profile, null, "HeldenMod", null,
                        "You died via Combat Log Dummy.");
                banList.method_14633(banEntry);
            }
        }

        // Saved on every counted death, whether or not a ban was added.
        storage.save();
    }
}
