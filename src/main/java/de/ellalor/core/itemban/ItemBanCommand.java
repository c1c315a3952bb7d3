/*
 * Builds a "banitem" command tree with hand, list and remove branches, limited to sources that
 * pass the level-2 permission check, and registers it on the server's command dispatcher. Each
 * handler reads or changes the ban set held in ItemBanManager's shared storage, so that storage
 * must exist by the time a command runs. Replies go back to the command source as plain text;
 * banHand returns 1 on success and 0 otherwise.
 */
package de.ellalor.core.itemban;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class ItemBanCommand {

    public static void register(MinecraftServer server) {
        CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();
        dispatcher.register(build());
    }

    public static LiteralArgumentBuilder<class_2168> build() {
        return class_2170.method_9247("banitem")
                .requires(source -> source.method_9259(2)) // Permission Level 2 (Ops)
                .then(class_2170.method_9247("hand")
                        .executes(ItemBanCommand::banHand)
                )
                .then(class_2170.method_9247("list")
                        .executes(ItemBanCommand::listBans)
                )
                .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("item", StringArgumentType.greedyString())
                                .executes(ItemBanCommand::removeBan)
                        )
                );
    }

    /**
     * Bans the item type of the stack from method_6047, not that single stack, because storage
     * keys bans by the item's id. Every stack of that type is then blocked by the hooks and swept
     * by the tick check. Any exception along the way is reported as "Error: " plus its message and
     * gives 0.
     */
    private static int banHand(CommandContext<class_2168> context) {
        try {
            class_3222 player = context.getSource().method_9207();
            class_1799 stack = player.method_6047();
    
            // An empty stack has no item type to ban, so the command stops with 0 before storage
            // is touched.
            if (stack.method_7960()) {
                context.getSource().method_45068(class_2561.method_43470("You are not holding an item."));
                return 0;
            }
    
            // banItem writes the whole set to the config file at once, so the ban survives a
            // restart without a separate save step.
            ItemBanManager.getStorage().banItem(stack.method_7909());
            context.getSource().method_45068(class_2561.method_43470("Banned item: " + class_7923.field_41178.method_10221(stack.method_7909())));
            return 1;
        } catch (Exception e) {
            context.getSource().method_45068(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Works on a copy of the set, so its order follows HashSet iteration and is not sorted. An
     * empty set prints only the header with a count of 0.
     */
    private static int listBans(CommandContext<class_2168> context) {
        Set<String> bans = ItemBanManager.getStorage().getBannedItemIds();
        context.getSource().method_45068(class_2561.method_43470("--- Banned Items (" + bans.size() + ") ---"));
        for (String id : bans) {
            context.getSource().method_45068(class_2561.method_43470("- " + id));
        }
        return 1;
    }

    /**
     * The greedy string takes the rest of the input, spaces included. An id that is not in the set
     * leaves it unchanged, but the same reply is sent.
     */
    private static int removeBan(CommandContext<class_2168> context) {
        String id = StringArgumentType.getString(context, "item");
        // The id is removed from storage as given, without a registry lookup
        ItemBanManager.getStorage().unbanById(id);
        context.getSource().method_45068(class_2561.method_43470("Unbanned item: " + id));
        return 1;
    }
}
