/*
 * Builds the operator command /backupspawn with the subcommands list, set, clear and tp with an
 * optional target, allowed only for sources passing method_9259(2). Each handler reads or changes
 * the loader and storage held by BackupSpawnManager, so BackupSpawnManager.init must have run
 * first. Handlers return 1 on success and 0 after a caught failure, sending the exception message
 * to the sender.
 */
package de.ellalor.core.spawn;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class SpawnCommand {
    public static void register(MinecraftServer server) {
        CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();
        dispatcher.register(build());
    }

    public static LiteralArgumentBuilder<class_2168> build() {
        return class_2170.method_9247("backupspawn")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("list").executes(SpawnCommand::listSpawns))
                .then(class_2170.method_9247("set").executes(SpawnCommand::addSpawn))
                .then(class_2170.method_9247("clear").executes(SpawnCommand::clearSpawns))
                .then(class_2170.method_9247("tp")
                        .executes(SpawnCommand::tpToBackupSelf)
                        .then(class_2170.method_9244("target", class_2186.method_9305())
                                .executes(SpawnCommand::tpToBackupOther)));
    }

    private static int listSpawns(CommandContext<class_2168> context) {
        List<BackupSpawnPointLoader.SpawnPoint> points = BackupSpawnManager.getLoader().getSpawnPoints();
        // Sends the count first, then each point by its zero-based list index with coordinates
        // rounded to two decimals, for example "#0: 10.50 64.00 -3.25".
        context.getSource().method_45068(class_2561.method_43470("Limit: " + points.size() + " spawn points."));

        for (int i = 0; i < points.size(); i++) {
            BackupSpawnPointLoader.SpawnPoint s = points.get(i);
            context.getSource().method_45068(class_2561.method_43470(String.format("#%d: %.2f %.2f %.2f", i, s.x, s.y, s.z)));
        }
        return 1;
    }

    private static int addSpawn(CommandContext<class_2168> context) {
        try {
            // method_9207 throws when the source is not a player, such as the console; the catch
            // turns that into an error message and a result of 0.
            class_3222 player = context.getSource().method_9207();
            // The point takes the caller's position and facing, and addSpawnPoint saves the file
            // right away.
            BackupSpawnManager.getLoader().addSpawnPoint(
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    player.method_36454(), player.method_36455()
            );
            context.getSource().method_45068(class_2561.method_43470("Added backup spawn point at current location."));
            return 1;
        } catch (Exception e) {
            context.getSource().method_45068(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }

    private static int clearSpawns(CommandContext<class_2168> context) {
        // Only the point list is emptied; assignments already saved for players stay and are still
        // used by teleportToBackup.
        BackupSpawnManager.getLoader().clear();
        context.getSource().method_45068(class_2561.method_43470("Cleared all backup spawn points."));
        return 1;
    }

    private static int tpToBackupSelf(CommandContext<class_2168> context) {
        try {
            class_3222 player = context.getSource().method_9207();
            // Uses the same lookup as death respawns, assigning a point first if the player has
            // none.
            BackupSpawnManager.teleportToBackup(player);
            context.getSource().method_45068(class_2561.method_43470("Teleported to assigned backup spawn."));
            return 1;
        } catch (Exception e) {
            context.getSource().method_45068(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }

    private static int tpToBackupOther(CommandContext<class_2168> context) {
        try {
            // Resolves the "target" argument to one player; a selector that matches no one throws
            // and lands in the catch below.
            class_3222 target = class_2186.method_9315(context, "target");
            BackupSpawnManager.teleportToBackup(target);
            context.getSource().method_45068(class_2561.method_43470("Teleported " + target.method_5477().getString() + " to their backup spawn."));
            return 1;
        } catch (Exception e) {
            context.getSource().method_45068(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }
}
