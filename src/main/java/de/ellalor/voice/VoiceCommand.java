/*
 * Builds the Brigadier tree for the voice command. The group create, join and leave subcommands
 * call into VoiceGroupManager for the sending player. An admin branch, open only to sources
 * passing method_9259(2), reports on or restarts VoiceManager's server. register adds nothing to
 * the dispatcher, so the tree takes effect only through the builder that build returns. Each
 * executor replies to the source and returns 1, whether or not the group action succeeded.
 */
package de.ellalor.voice;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public class VoiceCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
    }

    public static LiteralArgumentBuilder<class_2168> build() {
        // Each optional password is a nested argument under name, so the short form reaches the
        // same helper with a null password. Names and passwords use StringArgumentType.word, so
        // neither can contain a space.
        return class_2170.method_9247("voice")
                .then(class_2170.method_9247("group")
                        .then(class_2170.method_9247("create")
                                .then(class_2170.method_9244("name", StringArgumentType.word())
                                        .executes(context -> {
                                            String name = StringArgumentType.getString(context, "name");
                                            // A null password creates an open group, which accepts
                                            // any join request.
                                            return executeCreate(context, name, null);
                                        })
                                        .then(class_2170.method_9244("password", StringArgumentType.word())
                                                .executes(context -> {
                                                    String name = StringArgumentType.getString(context, "name");
                                                    String pass = StringArgumentType.getString(context, "password");
                                                    return executeCreate(context, name, pass);
                                                })
                                        )
                                )
                        )
                        .then(class_2170.method_9247("join")
                                .then(class_2170.method_9244("name", StringArgumentType.word())
                                        .executes(context -> {
                                            String name = StringArgumentType.getString(context, "name");
                                            return executeJoin(context, name, null);
                                        })
                                        .then(class_2170.method_9244("password", StringArgumentType.word())
                                                .executes(context -> {
                                                    String name = StringArgumentType.getString(context, "name");
                                                    String pass = StringArgumentType.getString(context, "password");
                                                    return executeJoin(context, name, pass);
                                                })
                                        )
                                )
                        )
                        .then(class_2170.method_9247("leave")
                                .executes(context -> {
                                    // leaveGroup tolerates a player who is in no group, so this
                                    // message is sent even when nothing was left.
                                    UUID playerUuid = context.getSource().method_9207().method_5667();
                                    VoiceGroupManager.getInstance().leaveGroup(playerUuid);
                                    context.getSource().method_9226(() -> class_2561.method_43470("Left Voice Group."), false);
                                    return 1;
                                })
                        )
                )
                .then(class_2170.method_9247("admin")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("debug")
                                .executes(context -> {
                                    // Reports whether onServerStart has stored a server; shutdown
                                    // does not clear that reference, so this stays true after a
                                    // shutdown.
                                    boolean running = VoiceManager.getInstance().getServer() != null;
                                    context.getSource().method_9226(() -> class_2561.method_43470("Voice Server Running: " + running), false);
                                    return 1;
                                })
                        )
                        .then(class_2170.method_9247("restart")
                                .executes(context -> {
                                    // Shutdown must come first, because onServerStart builds a new
                                    // VoiceUDPServer without stopping the old one. The join and
                                    // disconnect listeners are not registered again, and player
                                    // secrets and groups survive. The disconnect listener reads
                                    // the voiceServer field when it fires, so it reaches the new
                                    // server.
                                    VoiceManager.getInstance().shutdown();
                                    VoiceManager.getInstance().onServerStart(context.getSource().method_9211());
                                    context.getSource().method_9226(() -> class_2561.method_43470("Voice Server Restarted."), true);
                                    return 1;
                                })
                        )
                );
    }

    /**
     * createGroup fails only when the name is taken, which is the single error reported here. The
     * creator is not added to the new group. The '(Protected)' tag follows whenever a password was
     * typed, while createGroup stores one only when it is non-empty.
     */
    private static int executeCreate(CommandContext<class_2168> context, String name, String password) {
        boolean success = VoiceGroupManager.getInstance().createGroup(name, password);
        if (success) {
            context.getSource().method_9226(() -> class_2561.method_43470("Voice Group '" + name + "' created" + (password != null ? " (Protected)" : "") + "."), false);
        } else {
            context.getSource().method_9213(class_2561.method_43470("Group '" + name + "' already exists."));
        }
        return 1;
    }

    private static int executeJoin(CommandContext<class_2168> context, String name, String password) throws CommandSyntaxException {
        UUID playerUuid = context.getSource().method_9207().method_5667();
        // joinGroup returns false both for a missing group and for a wrong password, so one
        // message covers both; a player already in that group gets the success message again.
        if (VoiceGroupManager.getInstance().joinGroup(playerUuid, name, password)) {
            context.getSource().method_9226(() -> class_2561.method_43470("Joined Voice Group '" + name + "'."), false);
        } else {
            context.getSource().method_9213(class_2561.method_43470("Could not join group '" + name + "'. Invalid password or group not found."));
        }
        return 1;
    }
}
