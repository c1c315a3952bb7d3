/*
 * Registers a bounty command with two branches. add takes a player argument and hands the caller's
 * held stack to BountyManager. list prints every stored bounty with a resolved name and its reward
 * items. Both branches go through the BountyManager singleton, so BountyManager.init must have run
 * before the command executes.
 */
package de.ellalor.core.bounty;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2191;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class BountyCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("bounty")
            .then(class_2170.method_9247("add")
                .then(class_2170.method_9244("target", class_2191.method_9329())
                    .executes(ctx -> {
                        Collection<GameProfile> profiles = class_2191.method_9330(ctx, "target");
                        // Only the first resolved profile is used; if the argument matches none,
                        // the command returns 0 without any message.
                        if (profiles.isEmpty()) return 0;
                        GameProfile target = profiles.iterator().next();
                        return addBounty(ctx.getSource().method_9207(), target);
                    })
                )
            )
            .then(class_2170.method_9247("list")
                .executes(ctx -> listBounties(ctx.getSource()))
            )
        );
    }

    private static int addBounty(class_3222 player, GameProfile target) {
        class_1799 hand = player.method_6047();
        if (hand.method_7960()) {
            player.method_7353(class_2561.method_43470("§cHold the item you want to set as bounty!"), false);
            return 0;
        }

        if (target.getId().equals(player.method_5667())) {
            player.method_7353(class_2561.method_43470("§cYou cannot set a bounty on yourself!"), false);
            return 0;
        }

        // Take item from hand
        class_1799 bountyStack = hand.method_7972();
        BountyManager.getInstance().addBounty(player, target.getId(), bountyStack);
        hand.method_7939(0);
        
        return 1;
    }

    private static int listBounties(class_2168 source) {
        source.method_45068(class_2561.method_43470("§6§l--- Active Bounties ---"));
        BountyManager.getInstance().getStorage().getAllBounties().forEach((uuidStr, items) -> {
            try {
                // Keys are UUID strings; a name that cannot be found is shown as Unknown.
                String name = source.method_9211().method_3793().method_14512(UUID.fromString(uuidStr))
                    .map(p -> p.getName()).orElse("Unknown");
                
                StringBuilder reward = new StringBuilder();
                for (BountyStorage.BountyItem item : items) {
                    if (reward.length() > 0) reward.append(", ");
                    // Item ids are parsed back from their stored strings, so one line reads like
                    // "Name: 3x A, 1x B".
                    String itemName = class_7923.field_41178.method_10223(class_2960.method_12829(item.itemId)).method_7848().getString();
                    reward.append(item.count).append("x ").append(itemName);
                }
                
                source.method_45068(class_2561.method_43470("§c" + name + ": §e" + reward.toString()));
            } catch (Exception e) {
                // Ignore
            }
        });
        // Returns 1 even when there are no bounties, in which case only the header is shown.
        return 1;
    }
}
