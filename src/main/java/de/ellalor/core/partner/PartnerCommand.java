/*
 * Registers a /pc chat command that sends one line of text to the sender's linked partner. The
 * link is read from the life storage, and the partner is looked up by UUID among online players.
 */
package de.ellalor.core.partner;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import de.ellalor.core.life.LifeManager;
import de.ellalor.core.life.LifeStorage;

import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class PartnerCommand {

    /**
     * The greedy argument takes the rest of the input, spaces included, so the whole text after
     * "pc" becomes msg.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("pc")
                .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            class_3222 player = ctx.getSource().method_9207();
                            String msg = StringArgumentType.getString(ctx, "message");
                            return sendPartnerMessage(player, msg);
                        })
                )
        );
    }

    /**
     * Returns 1 whenever the message was formatted and echoed, even if the partner is offline.
     * Returns 0 when the sender has no link or the stored partner UUID cannot be handled.
     */
    private static int sendPartnerMessage(class_3222 player, String msg) {
        LifeManager manager = LifeManager.getInstance();
        LifeStorage.PlayerLifeData data = manager.getStorage().getData(player);

        if (!data.isLinked || data.partnerUuid == null || data.partnerUuid.isEmpty()) {
            player.method_7353(class_2561.method_43470("§cYou are not linked to anyone!"), false);
            return 0;
        }

        try {
            UUID partnerUuid = UUID.fromString(data.partnerUuid);
            class_3222 partner = player.method_5682().method_3760().method_14602(partnerUuid);

            // Sender and partner receive the same text object, and the typed message is appended
            // unchanged after the formatting codes.
            class_2561 formatted = class_2561.method_43470("§d[Partner] " + player.method_5477().getString() + ": §f" + msg);

            // Nachricht an Sender schicken
            player.method_7353(formatted, false);

            // Nachricht an Partner schicken (falls online)
            if (partner != null) {
                partner.method_7353(formatted, false);
            }

            return 1;
        } catch (Exception e) {
            // Fehler (z. B. ungültige UUID) werden still abgefangen
            return 0;
        }
    }
}
