// Stand-in for Minecraft's ServerCommandSource (class_2168): a player or the console running a command.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Wraps the server, an optional player and a permission level for one command run. Messages go to
 * the host output tagged with the player name or console. Feedback always reaches the source and
 * ignores the broadcast-to-ops flag, whereas Minecraft also tells operators.
 */
public class class_2168 implements class_2172 {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    String name() { return player != null ? player.name() : "console"; }

    /** getPlayer(): null for the console. */
    public class_3222 method_44023() { return player; }

    /** getPlayerOrThrow() */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw REQUIRES_PLAYER.create();
        return player;
    }

    /** getServer() */
    public MinecraftServer method_9211() { return server; }

    @Override public boolean method_9259(int required) { return level >= required; }

    /** sendMessage(message) */
    public void method_45068(class_2561 message) { Host.out("[chat -> " + name() + "] " + Host.render(message)); }

    /** sendFeedback(supplier, broadcastToOps) */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { method_45068(feedback.get()); }

    /** sendError(message) */
    public void method_9213(class_2561 message) { Host.out("[error -> " + name() + "] " + Host.render(message)); }
}
