/*
 * Turns command contexts into calls on the shared DuelManager. Request and reset read a "player"
 * argument. Accept and deny read a "targetName" string and look the requester up by name among
 * connected players. That name lookup matches the clickable [ACCEPT] and [DENY] messages, which
 * run the accept and deny subcommands with the requester's name. Each handler returns 1 when it
 * hands the call on and 0 when it refuses on its own, so a 1 does not mean the manager went
 * through with the action.
 */
package de.ellalor.core.duel;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class DuelCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
    }

    public static int requestDuel(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 sender = context.getSource().method_44023();
        class_3222 target = class_2186.method_9315(context, "player");

        // Self-duels are refused here, before the manager is reached, by comparing the two player
        // objects.
        if (sender.equals(target)) {
            sender.method_7353(class_2561.method_43470("§cYou cannot duel yourself."), false);
            return 0;
        }

        DuelManager.getInstance().requestDuel(sender, target);
        return 1;
    }

    public static int acceptDuel(CommandContext<class_2168> context) throws CommandSyntaxException {
        try {
            class_3222 sender = context.getSource().method_44023(); // The target accepting
            String targetName = StringArgumentType.getString(context, "targetName");
            // The executing player is the one answering, so the name argument identifies the
            // requester; a name matching no connected player gives null.
            class_3222 requester = context.getSource().method_9211().method_3760().method_14566(targetName);

            if (requester == null) {
                sender.method_7353(class_2561.method_43470("§cPlayer '" + targetName + "' not found or offline."),
                        false);
                return 0;
            }

            // The accepting player is passed first and the requester second, matching the
            // parameter order of DuelManager.acceptDuel(target, sender).
            DuelManager.getInstance().acceptDuel(sender, requester);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            context.getSource().method_9213(class_2561.method_43470("§cError processing acceptance: " + e.getMessage()));
            return 0;
        }
    }

    public static int denyDuel(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 sender = context.getSource().method_44023();
        String targetName = StringArgumentType.getString(context, "targetName");
        class_3222 requester = context.getSource().method_9211().method_3760().method_14566(targetName);

        if (requester == null) {
            sender.method_7353(class_2561.method_43470("§cPlayer not found."), false);
            return 0;
        }

        DuelManager.getInstance().denyDuel(sender, requester);
        return 1;
    }

    public static int resetDuel(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(context, "player");
        // Clears state by UUID only, so it goes through even when the target has no request or
        // duel stored.
        DuelManager.getInstance().resetPlayer(target.method_5667());
        context.getSource()
                .method_45068(class_2561.method_43470("§aReset duel state for " + target.method_5477().getString()));
        return 1;
    }
}
