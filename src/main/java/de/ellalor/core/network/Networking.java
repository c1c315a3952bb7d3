/*
 * Registers the mod's custom packet types and their server-side receivers, and offers helpers that
 * send each message. init must run before any of these payloads is sent or received, because each
 * type is registered with its codec for one direction, server-to-client or client-to-server. Every
 * receiver queues its work through context.server().execute. The grave and supply drop receivers
 * then check the player's open screen handler before touching an inventory. The statistics
 * receiver gathers data from the playtime, life and statistics managers and answers with one
 * StatisticsSyncPayload.
 */
package de.ellalor.core.network;

import com.mojang.authlib.GameProfile;

import de.ellalor.core.grave.GraveBlockEntity;
import de.ellalor.core.grave.GraveScreenHandler;
import de.ellalor.core.life.LifeManager;
import de.ellalor.core.life.LifeStorage;
import de.ellalor.core.playtime.PlaytimeManager;
import de.ellalor.core.stats.StatisticsManager;
import de.ellalor.core.supply.SupplyDropManager;
import de.ellalor.core.supply.SupplyDropScreenHandler;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1263;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

public class Networking {

    /**
     * Registers four server-to-client and three client-to-server payload types, then three global
     * server receivers.
     */
    public static void init() {
        PayloadTypeRegistry.playS2C().register(LifeSyncPayload.ID, LifeSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CombatSyncPayload.ID, CombatSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(VideoPlayPayload.ID, VideoPlayPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StatisticsSyncPayload.ID, StatisticsSyncPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StatisticsRequestPayload.ID, StatisticsRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(GraveActionPayload.ID, GraveActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SupplyDropActionPayload.ID, SupplyDropActionPayload.CODEC);

        // A grave action runs only when the player's open screen is a GraveScreenHandler backed by
        // a GraveBlockEntity. A packet arriving with no grave open does nothing.
        ServerPlayNetworking.registerGlobalReceiver(GraveActionPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                class_1703 screenHandler = player.field_7512;

                if (screenHandler instanceof GraveScreenHandler graveHandler) {
                    class_1263 inv = graveHandler.getInventory();

                    if (inv instanceof GraveBlockEntity grave) {
                        // "sort" reorders the grave contents in place and leaves the screen open.
                        if ("sort".equals(payload.action())) {
                            grave.sortInventory();
                        } else if ("clear".equals(payload.action())) {
                            // "clear" empties the grave before removing its block at the grave's
                            // position, so the removed block holds no items. The screen is then
                            // closed because its block is gone.
                            grave.clearInventory();
                            class_2338 pos = grave.method_11016();
                            player.method_37908().method_8650(pos, false);
                            player.method_7346();
                        }
                    }
                }
            });
        });

        // Supply drop actions need an open SupplyDropScreenHandler. "RANDOMIZE" and "START" are
        // matched case-sensitively, and any other string is ignored.
        ServerPlayNetworking.registerGlobalReceiver(SupplyDropActionPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                class_1703 screenHandler = player.field_7512;
                if (screenHandler instanceof SupplyDropScreenHandler handler) {
                    SupplyDropManager manager = SupplyDropManager.getInstance();
                    if ("RANDOMIZE".equals(payload.action())) {
                        manager.handleRandomize(handler.getInventory());
                    } else if ("START".equals(payload.action())) {
                        manager.handleStartDrop(handler.getInventory(), player);
                    }
                }
            });
        });

        // The request carries no data, so the reply always describes the player who sent it.
        ServerPlayNetworking.registerGlobalReceiver(StatisticsRequestPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                UUID uuid = player.method_5667();
                long playtime = PlaytimeManager.getStorage().getPlaytime(uuid);
                int limit = PlaytimeManager.getStorage().getLimit(uuid);
                LifeStorage.PlayerLifeData lifeData = LifeManager.getInstance().getStorage().getData(uuid);
                int kills = 0, deaths = 0;
                // Kill and death counts stay 0 if either statistics lookup throws.
                try { kills = StatisticsManager.getKills(uuid); deaths = StatisticsManager.getDeaths(uuid); } catch (Exception ignored) {}
                // Partner name falls back step by step. With no partner it is "None". Otherwise it
                // is the online player's name, else the cached profile name for that UUID, else
                // the raw UUID string. A malformed UUID also ends at the raw string.
                String partnerName = "None";
                if (lifeData.partnerUuid != null && !lifeData.partnerUuid.isEmpty()) {
                    try {
                        UUID pUuid = UUID.fromString(lifeData.partnerUuid);
                        class_3222 partner = player.method_5682().method_3760().method_14602(pUuid);
                        if (partner != null) partnerName = partner.method_5477().getString();
                        else {
                            Optional<GameProfile> profile = player.method_5682().method_3793().method_14512(pUuid);
                            if (profile.isPresent()) partnerName = profile.get().getName();
                            else partnerName = lifeData.partnerUuid;
                        }
                    } catch (Exception ignored) { partnerName = lifeData.partnerUuid; }
                }
                ServerPlayNetworking.send(player, new StatisticsSyncPayload(playtime, limit, lifeData.lives, lifeData.isLinked, partnerName, kills, deaths));
            });
        });
    }

    public static void sendCombatSync(class_3222 player, boolean inCombat, int duration) {
        ServerPlayNetworking.send(player, new CombatSyncPayload(inCombat, duration));
    }

    /**
     * Null partner UUID or name becomes "", so an unlinked player's client gets empty strings
     * rather than null.
     */
    public static void sendLifeSync(class_3222 player, LifeStorage.PlayerLifeData data, String partnerName) {
        ServerPlayNetworking.send(player, new LifeSyncPayload(data.lives, data.isLinked, data.partnerUuid != null ? data.partnerUuid : "", partnerName != null ? partnerName : ""));
    }

    public static void sendVideoPlay(class_3222 player, String videoId) { ServerPlayNetworking.send(player, new VideoPlayPayload(videoId)); }

    public static void sendStatisticsSync(class_3222 player, long playtime, int limit, int lives, boolean isLinked, String partnerName, int pvpKills, int pvpDeaths) {
        ServerPlayNetworking.send(player, new StatisticsSyncPayload(playtime, limit, lives, isLinked, partnerName, pvpKills, pvpDeaths));
    }

    /**
     * Sends only when the loader runs in the client environment, so a call on a dedicated server
     * does nothing.
     */
    public static void sendGraveAction(String action) {
        if (EnvType.CLIENT.equals(FabricLoader.getInstance().getEnvironmentType())) {
            ClientPlayNetworking.send(new GraveActionPayload(action));
        }
    }
}
