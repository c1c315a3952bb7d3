/*
 * Builds the legenden command tree on the server's dispatcher and turns each subcommand into a
 * call on one of the mod's managers or storages. register attaches subtrees built elsewhere
 * (voice, playtime, itemban, spawn, finale) and writes the hearts, event, vanish, supply drop,
 * discord, test and duel branches inline. registerExtra adds the partner and bounty commands to a
 * dispatcher it is given. The private helpers do the work of the larger leaves, reply through the
 * command source, and return 0 when an action fails. Every branch except voice and the non-reset
 * duel commands is gated by requires(s -> s.method_9259(2)).
 */
package de.ellalor.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import de.ellalor.core.admin.VanishManager;
import de.ellalor.core.bounty.BountyCommand;
import de.ellalor.core.discord.DiscordManager;
import de.ellalor.core.duel.DuelCommand;
import de.ellalor.core.event.EventManager;
import de.ellalor.core.event.EventZoneStorage;
import de.ellalor.core.finale.FinaleCommand;
import de.ellalor.core.finale.FinaleManager;
import de.ellalor.core.itemban.ItemBanCommand;
import de.ellalor.core.life.LifeManager;
import de.ellalor.core.life.LifeStorage;
import de.ellalor.core.partner.PartnerCommand;
import de.ellalor.core.playtime.PlaytimeCommand;
import de.ellalor.core.spawn.SpawnCommand;
import de.ellalor.core.supply.SupplyDropManager;
import de.ellalor.voice.VoiceCommand;

import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2191;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

public class LegendenCommand {

    /**
     * Gets the dispatcher from the server instead of taking it as a parameter, so it can only run
     * once a server exists, as it does from the SERVER_STARTED callback. Everything hangs under
     * the single literal "legenden".
     */
    public static void register(MinecraftServer server) {
        CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();

        // In Brigadier, requires(...) replaces whatever requirement a builder already had, so on
        // the imported builders the level check set here is the one that counts. Under duel, only
        // reset has a level check. The request form takes a player argument, while accept and deny
        // take the other name as a plain string.
        dispatcher.register(class_2170.method_9247("legenden")
                // VOICE COMMAND - Available for all players
                .then(VoiceCommand.build())

                // PLAYTIME COMMAND
                .then(PlaytimeCommand.build().requires(s -> s.method_9259(2)))

                // ITEMBAN COMMAND
                .then(ItemBanCommand.build().requires(s -> s.method_9259(2)))

                // SPAWN COMMAND
                .then(SpawnCommand.build().requires(s -> s.method_9259(2)))

                // FINALE COMMAND
                .then(FinaleCommand.build().requires(s -> s.method_9259(2)))

                .then(class_2170.method_9247("sethearts")
                        .requires(s -> s.method_9259(2))
                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0, 3))
                                .then(class_2170.method_9244("targets", class_2191.method_9329())
                                        .executes(LegendenCommand::setHearts))))
                .then(class_2170.method_9247("resethearts")
                        .requires(s -> s.method_9259(2))
                        .then(class_2170.method_9244("targets", class_2191.method_9329())
                                .executes(ctx -> {
                                    // One targets argument can resolve to several profiles. Each
                                    // is reset in turn and gets its own confirmation line, and the
                                    // command returns 1 however many there were.
                                    var profiles = class_2191.method_9330(ctx, "targets");
                                    var serverInstance = ctx.getSource().method_9211();
                                    for (var profile : profiles) {
                                        LifeManager.getInstance().resetPlayer(profile, serverInstance);
                                        ctx.getSource().method_45068(class_2561.method_43470("\u00a7aFully reset hearts and link status for " + profile.getName() + " (" + profile.getId() + ")"));
                                    }
                                    return 1;
                                }))
                        .then(class_2170.method_9247("uuid")
                                .then(class_2170.method_9244("uuid_string", StringArgumentType.string())
                                        .executes(ctx -> {
                                            // This branch works from a raw id without resolving a
                                            // profile, so the value comes in as a string and is
                                            // parsed here.
                                            String uuidStr = StringArgumentType.getString(ctx, "uuid_string");
                                            try {
                                                // UUID.fromString throws on malformed text, such as
                                                // "123" with no dashes, and that lands in the catch
                                                // below. Because the catch takes any Exception, a
                                                // failure inside resetPlayer is also reported as
                                                // "Invalid UUID".
                                                UUID uuid = UUID.fromString(uuidStr);
                                                LifeManager.getInstance().resetPlayer(uuid, ctx.getSource().method_9211());
                                                ctx.getSource().method_45068(class_2561.method_43470("\u00a7aUUID reset: " + uuidStr));
                                                return 1;
                                            } catch (Exception e) {
                                                ctx.getSource().method_45068(class_2561.method_43470("\u00a7cInvalid UUID"));
                                                return 0;
                                            }
                                        }))))
                .then(class_2170.method_9247("event")
                        .requires(s -> s.method_9259(2))
                        .then(class_2170.method_9247("wand")
                                .executes(ctx -> {
                                    EventManager.giveWand(ctx.getSource().method_44023());
                                    return 1;
                                }))
                        .then(class_2170.method_9247("zone")
                                .then(class_2170.method_9247("save")
                                        .then(class_2170.method_9244("name", StringArgumentType.string())
                                                .executes(ctx -> {
                                                    String name = StringArgumentType.getString(ctx, "name");
                                                    // Any false result from saveZone is reported as a
                                                    // missing Golden Axe selection; this handler does
                                                    // not tell other causes apart.
                                                    if (EventManager.saveZone(name)) {
                                                        ctx.getSource().method_45068(class_2561.method_43470("\u00a7aZone '" + name + "' saved!"));
                                                        return 1;
                                                    }
                                                    ctx.getSource().method_45068(class_2561.method_43470("\u00a7cSelect region with Golden Axe first!"));
                                                    return 0;
                                                })))
                                .then(class_2170.method_9247("delete")
                                        .then(class_2170.method_9244("name", StringArgumentType.string())
                                                .suggests((context, builder) -> class_2172.method_9265(EventZoneStorage.getZoneNames(), builder))
                                                .executes(ctx -> {
                                                    // The names offered by the suggests provider are
                                                    // only hints, so any string can be typed. An unknown
                                                    // name makes deleteZone return false and is reported
                                                    // as not found.
                                                    String name = StringArgumentType.getString(ctx, "name");
                                                    if (EventManager.deleteZone(name)) {
                                                        ctx.getSource().method_45068(
                                                                class_2561.method_43470("\u00a7aZone '" + name + "' deleted!"));
                                                        return 1;
                                                    }
                                                    ctx.getSource().method_45068(
                                                            class_2561.method_43470("\u00a7cZone '" + name + "' not found!"));
                                                    return 0;
                                                }))))
                        .then(class_2170.method_9247("start")
                                .then(class_2170.method_9247("totem_hunt")
                                        .then(class_2170.method_9244("zone", StringArgumentType.string())
                                                .suggests((context, builder) -> class_2172.method_9265(EventZoneStorage.getZoneNames(), builder))
                                                .executes(ctx -> {
                                                    // Without the trailing instant literal, instant is
                                                    // false. Typing "totem_hunt arena instant" reaches
                                                    // the sibling handler below, which passes true
                                                    // instead.
                                                    String zone = StringArgumentType.getString(ctx, "zone");
                                                    return startEvent(ctx, EventManager.EventType.TOTEM_HUNT, zone, false);
                                                })
                                                .then(class_2170.method_9247("instant")
                                                        .executes(ctx -> {
                                                            String zone = StringArgumentType.getString(ctx, "zone");
                                                            return startEvent(ctx, EventManager.EventType.TOTEM_HUNT, zone, true);
                                                        })))))
                        .then(class_2170.method_9247("instant")
                                .executes(ctx -> {
                                    // Unlike start ... instant, this takes no zone and calls
                                    // skipTimer on whatever is pending. It reports success without
                                    // checking any result.
                                    EventManager.skipTimer();
                                    ctx.getSource().method_45068(class_2561.method_43470("\u00a7aTimer skipped! Event starting..."));
                                    return 1;
                                }))
                        .then(class_2170.method_9247("stop")
                                .executes(LegendenCommand::stopEvent)))
                // VANISH COMMAND
                .then(class_2170.method_9247("vanish")
                        .requires(s -> s.method_9259(2))
                        .executes(ctx -> {
                            VanishManager.toggleVanish(ctx.getSource().method_44023());
                            return 1;
                        }))
                // SUPPLY DROP COMMAND
                .then(class_2170.method_9247("supplydrop")
                        .requires(s -> s.method_9259(2))
                        .executes(ctx -> {
                            SupplyDropManager.getInstance().openSetup(ctx.getSource().method_44023());
                            return 1;
                        }))
                // DISCORD COMMAND
                .then(class_2170.method_9247("discord")
                        .requires(s -> s.method_9259(2))
                        .then(class_2170.method_9247("test")
                                .executes(ctx -> {
                                    DiscordManager.getInstance().sendTestMessage();
                                    // This reply goes through method_9226 with a supplier and
                                    // false, not method_45068 like the others. It is sent after
                                    // sendTestMessage returns, whatever that call did.
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("\u00a7aDiscord test message sent!"), false);
                                    return 1;
                                })))
                // TEST COMMANDS
                .then(class_2170.method_9247("test")
                        .requires(s -> s.method_9259(2))
                        .then(class_2170.method_9247("fakepair")
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 10))
                                        .executes(ctx -> {
                                            // IntegerArgumentType.integer(1, 10) bounds count, so
                                            // the parser rejects values such as 0 or 11 before
                                            // this handler runs.
                                            int count = IntegerArgumentType.getInteger(ctx, "count");
                                            return createFakePairs(ctx, count);
                                        })))
                        .then(class_2170.method_9247("clearfake")
                                .executes(ctx -> {
                                    LifeStorage storage = LifeManager.getInstance().getStorage();
                                    // Returns 1 even when cleared is 0, so an empty clear still
                                    // counts as success.
                                    int cleared = storage.clearFakePairs();
                                    ctx.getSource().method_45068(class_2561.method_43470("\u00a7aCleared " + cleared + " fake linked pairs."));
                                    return 1;
                                }))
                        .then(class_2170.method_9247("spawnbots")
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 10))
                                        .executes(ctx -> {
                                            int count = IntegerArgumentType.getInteger(ctx, "count");
                                            // Has the same 1..10 bound as fakepair. The count and
                                            // the source's player from method_44023 go straight to
                                            // spawnBots.
                                            FinaleManager.getInstance().spawnBots(ctx.getSource().method_44023(), count);
                                            return 1;
                                        }))))
                // DUEL COMMANDS
                .then(class_2170.method_9247("duel")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(DuelCommand::requestDuel))
                        .then(class_2170.method_9247("accept")
                                .then(class_2170.method_9244("targetName", StringArgumentType.string())
                                        .executes(DuelCommand::acceptDuel)))
                        .then(class_2170.method_9247("deny")
                                .then(class_2170.method_9244("targetName", StringArgumentType.string())
                                        .executes(DuelCommand::denyDuel)))
                        // ADMIN RESET COMMAND
                        .then(class_2170.method_9247("reset")
                                .requires(source -> source.method_9259(2))
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(DuelCommand::resetDuel))))
        );
    }

    // Registers the partner and bounty commands
    public static void registerExtra(CommandDispatcher<class_2168> dispatcher) {
        // EllaLorMod passes in a dispatcher from the same server call that register uses, so both
        // methods add to one dispatcher.
        PartnerCommand.register(dispatcher);
        BountyCommand.register(dispatcher);
    }

    /**
     * The argument type has already bounded amount to 0..3. For each target, the new count is
     * stored. Only when amount is positive is the profile also passed to method_14635 on
     * method_3760().method_14563(); with 0 that step is skipped. The sender gets one line per
     * target, so "sethearts 2" on two players yields two "Set lives" lines.
     */
    private static int setHearts(CommandContext<class_2168> context) {
        try {
            int amount = IntegerArgumentType.getInteger(context, "amount");
            var profiles = class_2191.method_9330(context, "targets");
            var server = context.getSource().method_9211();

            for (var profile : profiles) {
                LifeManager.getInstance().getStorage().setLives(profile.getId(), amount);
                if (amount > 0) {
                    server.method_3760().method_14563().method_14635(profile);
                }

                // If method_14602 returns null for this id, the target only gets the stored
                // change, with no sync and no message.
                var player = server.method_3760().method_14602(profile.getId());
                if (player != null) {
                    LifeManager.syncData(player);
                    player.method_7353(class_2561.method_43470("\u00a7aYour lives have been set to " + amount + "."), false);
                }

                context.getSource()
                        .method_45068(class_2561.method_43470("Set lives for " + profile.getName() + " to " + amount + "."));
            }
            return 1;
        } catch (Exception e) {
            // Any exception, including one thrown while resolving targets, ends the loop. Targets
            // handled before it keep their new value, and the sender sees "Error: " plus the
            // exception's message.
            context.getSource().method_45068(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Shared by both totem_hunt handlers. A false result from EventManager.startEvent returns 0
     * with a hint about the zone, and success sends nothing from here.
     */
    private static int startEvent(CommandContext<class_2168> context, EventManager.EventType type, String zone,
            boolean instant) {
        if (!EventManager.startEvent(type, zone, instant)) {
            context.getSource()
                    .method_45068(class_2561.method_43470("\u00a7cCannot start event! Check if Zone '" + zone + "' exists."));
            return 0;
        }
        return 1;
    }

    /**
     * Always returns 1. It stops the event, tells the sender in red, then passes a bold red "EVENT
     * ENDED!" text to method_43514 on the object from method_3760.
     */
    private static int stopEvent(CommandContext<class_2168> context) {
        EventManager.stopEvent();
        context.getSource().method_45068(class_2561.method_43470("\u00a7cEvent stopped."));
        context.getSource().method_9211().method_3760().method_43514(class_2561.method_43470("\u00a7c\u00a7lEVENT ENDED!"),
                false);
        return 1;
    }

    /**
     * Makes count pairs of random UUIDs that match no joined player. setLinkedPartner is called
     * with each id on both sides, and both ids get 3 lives. For example, count 3 makes six ids,
     * lines #1 to #3, and one summary.
     */
    private static int createFakePairs(CommandContext<class_2168> context, int count) {
        LifeStorage storage = LifeManager.getInstance().getStorage();

        for (int i = 0; i < count; i++) {
            // Generate random UUIDs for fake players
            UUID fakePlayer1 = UUID.randomUUID();
            UUID fakePlayer2 = UUID.randomUUID();

            // Create linked pair
            storage.setLinkedPartner(fakePlayer1, fakePlayer2);
            storage.setLinkedPartner(fakePlayer2, fakePlayer1);

            // Set 3 lives for both
            storage.setLives(fakePlayer1, 3);
            storage.setLives(fakePlayer2, 3);

            context.getSource()
                    .method_45068(class_2561.method_43470(
                            "\u00a7aCreated fake pair #" + (i + 1) + ": " + fakePlayer1.toString().substring(0, 8) +
                                    " <-> " + fakePlayer2.toString().substring(0, 8)));
        }

        context.getSource().method_45068(
                class_2561.method_43470("\u00a7a\u00a7l" + count + " fake linked pairs created for finale testing!"));
        return 1;
    }
}
