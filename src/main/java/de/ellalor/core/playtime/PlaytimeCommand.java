/*
 * Builds the permission-gated /playtime command tree whose subcommands set, clear, read and reset
 * daily playtime limits and counters in PlaytimeStorage. A branch works either on profiles
 * resolved from a target argument or on a UUID typed as text. Each branch ends in one handler that
 * reads its arguments from the context, calls the storage obtained through
 * PlaytimeManager.getStorage, and sends feedback to the command source. Limits are whole minutes,
 * with -1 standing for no limit, while playtime is stored in seconds and shown in whole minutes.
 */
package de.ellalor.core.playtime;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2191;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

public class PlaytimeCommand {

    /**
     * Adds the tree to the dispatcher reached through the given server at the moment this is
     * called; build can also be handed to another dispatcher.
     */
    public static void register(MinecraftServer server) {
        CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();
        dispatcher.register(build());
    }

    /**
     * IntegerArgumentType.integer(1) makes the parser reject 0 and negative minutes, so -1 can
     * only be stored through the disable branches. For setlimit the minutes come before the
     * targets, while setlimituuid takes the UUID first. The UUID branches use
     * StringArgumentType.string(), which accepts an unquoted UUID because hyphens are allowed in
     * unquoted Brigadier strings.
     */
    public static LiteralArgumentBuilder<class_2168> build() {
        return class_2170.method_9247("playtime")
                .requires(source -> source.method_9259(2)) // Permission Level 2

                .then(class_2170.method_9247("setlimit")
                        .then(class_2170.method_9244("minutes", IntegerArgumentType.integer(1))
                                .then(class_2170.method_9244("targets", class_2191.method_9329())
                                        .executes(PlaytimeCommand::setLimit))))

                .then(class_2170.method_9247("get")
                        .then(class_2170.method_9244("targets", class_2191.method_9329())
                                .executes(PlaytimeCommand::getPlaytime)))

                .then(class_2170.method_9247("reset")
                        .then(class_2170.method_9244("targets", class_2191.method_9329())
                                .executes(PlaytimeCommand::resetPlaytime)))

                .then(class_2170.method_9247("resetall")
                        .executes(PlaytimeCommand::resetAll))

                .then(class_2170.method_9247("disable")
                        .then(class_2170.method_9244("targets", class_2191.method_9329())
                                .executes(PlaytimeCommand::disableLimit)))

                .then(class_2170.method_9247("setlimituuid")
                        .then(class_2170.method_9244("uuid", StringArgumentType.string())
                                .then(class_2170.method_9244("minutes", IntegerArgumentType.integer(1))
                                        .executes(PlaytimeCommand::setLimitByUuid))))

                .then(class_2170.method_9247("disableuuid")
                        .then(class_2170.method_9244("uuid", StringArgumentType.string())
                                .executes(PlaytimeCommand::disableLimitByUuid)))

                .then(class_2170.method_9247("getuuid")
                        .then(class_2170.method_9244("uuid", StringArgumentType.string())
                                .executes(PlaytimeCommand::getPlaytimeByUuid)));
    }

    /**
     * Applies the same limit to each resolved profile and saves once per profile, since setLimit
     * saves immediately. It returns 1 however many profiles matched. Any exception, including one
     * from resolving targets, is reported as an Error line and returns 0.
     */
    private static int setLimit(CommandContext<class_2168> context) {
        try {
            int minutes = IntegerArgumentType.getInteger(context, "minutes");
            Collection<GameProfile> profiles = class_2191.method_9330(context, "targets");

            for (GameProfile profile : profiles) {
                PlaytimeManager.getStorage().setLimit(profile.getId(), minutes);
                context.getSource().method_45068(class_2561.method_43470("Set playtime limit for " + profile.getName() + " to " + minutes + " minutes."));
            }
            return 1;
        } catch (Exception e) {
            context.getSource().method_45068(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }

    private static int getPlaytime(CommandContext<class_2168> context) {
        try {
            Collection<GameProfile> profiles = class_2191.method_9330(context, "targets");

            for (GameProfile profile : profiles) {
                long seconds = PlaytimeManager.getStorage().getPlaytime(profile.getId());
                // Integer division truncates, so 179 stored seconds show as 2 minutes.
                long minutesPlayed = seconds / 60;
                int limitMinutes = PlaytimeManager.getStorage().getLimit(profile.getId());
                // Only -1 reads as Unlimited here; any other stored value is shown in minutes.
                String limitStr = limitMinutes == -1 ? "Unlimited" : limitMinutes + "m";

                context.getSource().method_45068(class_2561.method_43470(profile.getName() + ": " + minutesPlayed + " mins played today. Limit: " + limitStr));
            }
            return 1;
        } catch (Exception e) {
            context.getSource().method_45068(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Removing the entry makes getPlaytime return 0 for that player, and the limit is kept.
     */
    private static int resetPlaytime(CommandContext<class_2168> context) {
        try {
            Collection<GameProfile> profiles = class_2191.method_9330(context, "targets");

            for (GameProfile profile : profiles) {
                PlaytimeManager.getStorage().resetPlaytime(profile.getId());
                context.getSource().method_45068(class_2561.method_43470("Reset playtime for " + profile.getName()));
            }
            return 1;
        } catch (Exception e) {
            context.getSource().method_45068(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Clears the stored seconds of every player, offline ones included, and saves. Limits and the
     * last reset date stay as they are, so this does not trigger the daily check.
     */
    private static int resetAll(CommandContext<class_2168> context) {
        PlaytimeManager.getStorage().resetAllPlaytimes();
        context.getSource().method_45068(class_2561.method_43470("Reset all player playtimes for today."));
        return 1;
    }

    /**
     * -1 matches the default getLimit returns for a player with no entry, so the player is treated
     * exactly like one never given a limit.
     */
    private static int disableLimit(CommandContext<class_2168> context) {
        try {
            Collection<GameProfile> profiles = class_2191.method_9330(context, "targets");

            for (GameProfile profile : profiles) {
                PlaytimeManager.getStorage().setLimit(profile.getId(), -1);
                context.getSource().method_45068(class_2561.method_43470("§aDisabled playtime limit for " + profile.getName()));
            }
            return 1;
        } catch (Exception e) {
            context.getSource().method_45068(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Works for players who are offline or have never joined, since the UUID is not resolved
     * against any profile.
     */
    private static int setLimitByUuid(CommandContext<class_2168> context) {
        try {
            String uuidStr = StringArgumentType.getString(context, "uuid");
            int minutes = IntegerArgumentType.getInteger(context, "minutes");

            UUID uuid = UUID.fromString(uuidStr);
            PlaytimeManager.getStorage().setLimit(uuid, minutes);

            context.getSource().method_45068(class_2561.method_43470("§aSet playtime limit for UUID " + uuidStr + " to " + minutes + " minutes."));
            return 1;
        } catch (IllegalArgumentException e) {
            context.getSource().method_45068(class_2561.method_43470("§cInvalid UUID format!"));
            return 0;
        } catch (Exception e) {
            context.getSource().method_45068(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }

    private static int disableLimitByUuid(CommandContext<class_2168> context) {
        try {
            String uuidStr = StringArgumentType.getString(context, "uuid");
            // An unparsable string throws IllegalArgumentException and ends in the invalid-format
            // reply.
            UUID uuid = UUID.fromString(uuidStr);
            PlaytimeManager.getStorage().setLimit(uuid, -1);

            context.getSource().method_45068(class_2561.method_43470("§aDisabled playtime limit for UUID " + uuidStr));
            return 1;
        } catch (IllegalArgumentException e) {
            context.getSource().method_45068(class_2561.method_43470("§cInvalid UUID format!"));
            return 0;
        } catch (Exception e) {
            context.getSource().method_45068(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }

    private static int getPlaytimeByUuid(CommandContext<class_2168> context) {
        try {
            String uuidStr = StringArgumentType.getString(context, "uuid");
            UUID uuid = UUID.fromString(uuidStr);

            long seconds = PlaytimeManager.getStorage().getPlaytime(uuid);
            // Uses the same minute rounding and Unlimited check as getPlaytime, but the feedback
            // names the UUID string as typed instead of a profile name.
            long minutesPlayed = seconds / 60;
            int limitMinutes = PlaytimeManager.getStorage().getLimit(uuid);
            String limitStr = limitMinutes == -1 ? "Unlimited" : limitMinutes + "m";

            context.getSource().method_45068(class_2561.method_43470("UUID " + uuidStr + ": " + minutesPlayed + " mins played today. Limit: " + limitStr));
            return 1;
        } catch (IllegalArgumentException e) {
            context.getSource().method_45068(class_2561.method_43470("§cInvalid UUID format!"));
            return 0;
        } catch (Exception e) {
            context.getSource().method_45068(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }
}
