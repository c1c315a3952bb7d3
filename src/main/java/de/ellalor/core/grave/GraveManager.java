package de.ellalor.core.grave;

import de.ellalor.core.ModBlocks;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class GraveManager {
    public static boolean createGrave(class_3218 world, class_2338 pos, class_2371<class_1799> inventory,
                                   UUID ownerUuid, String ownerName) {
        // The block is placed before the entity lookup. If the world refuses the block (outside
        // the build range, or a grave already stands there) or no GraveBlockEntity turns up, only
        // stderr gets a message, nothing is broadcast and false is returned.
        if (world.method_8501(pos, ModBlocks.GRAVE_BLOCK.method_9564())
                && world.method_8321(pos) instanceof GraveBlockEntity grave) {
            grave.setGraveData(inventory, ownerUuid, ownerName);

            // Sent once, from this first createGrave call; the later update in
            // createGraveForPlayer broadcasts nothing.
            world.method_8503().method_3760().method_43514(
                    class_2561.method_43470("§7A grave for " + ownerName + " has appeared at " +
                            pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260()),
                    false
            );
            return true;
        } else {
            System.err.println("Failed to create grave entity at " + pos);
            return false;
        }
    }

    /**
     * Creates a grave and removes all items from the player's inventory
     */
    public static void createGraveForPlayer(class_3222 player) {
        if (player.method_37908() instanceof class_3218 serverWorld) {
            // Create grave with player's main inventory; without a new grave the player keeps
            // the items
            if (!createGrave(
                    serverWorld,
                    player.method_24515(),
                    player.method_31548().field_7547,
                    player.method_5667(),
                    player.method_5477().getString()
            )) return;

            // Also transfer armor and offhand
            class_2371<class_1799> combined = class_2371.method_10213(41, class_1799.field_8037);
            // The copies must be taken before the clear below; reversing the order would leave the
            // grave empty.
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                combined.set(i, player.method_31548().method_5438(i).method_7972());
            }

            // Clear player inventory
            player.method_31548().method_5448();

            // Update grave with combined inventory
            if (serverWorld.method_8321(player.method_24515()) instanceof GraveBlockEntity grave) {
                // Overwrites slots 0 to 40 of the grave filled above, using the same position and
                // owner.
                grave.setGraveData(combined, player.method_5667(), player.method_5477().getString());
            }
        }
    }
}
