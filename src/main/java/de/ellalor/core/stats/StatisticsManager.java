package de.ellalor.core.stats;

import de.ellalor.core.life.LifeManager;
import de.ellalor.core.life.LifeStorage;
import de.ellalor.core.network.Networking;
import de.ellalor.core.network.StatisticsRequestPayload;
import de.ellalor.core.playtime.PlaytimeManager;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class StatisticsManager {

    private static MinecraftServer serverInstance;

    public static void init(MinecraftServer server) {
        serverInstance = server;
        // Each init call adds one global receiver. The handler is queued with server.execute so
        // handleRequest runs on the server's own thread.
        ServerPlayNetworking.registerGlobalReceiver(StatisticsRequestPayload.ID, (payload, context) -> {
            server.execute(() -> {
                handleRequest(context.player());
            });
        });
    }

    /**
     * Replies only to the player who sent the request, with values read at that moment.
     */
    private static void handleRequest(class_3222 player) {
        // Fetch Data
        long playtime = PlaytimeManager.getStorage().getPlaytime(player.method_5667());
        int limit = PlaytimeManager.getStorage().getLimit(player.method_5667());
        
        LifeStorage.PlayerLifeData lifeData = LifeManager.getInstance().getStorage().getData(player.method_5667());
        
        int kills = getKills(player.method_5667());
        int deaths = getDeaths(player.method_5667());

        // Send Back
        Networking.sendStatisticsSync(player, 
            playtime, 
            limit, 
            lifeData.lives,
            lifeData.isLinked,
            LifeManager.getPartnerName(player.method_5667(), player), 
            kills, 
            deaths
        );
    }

    public static int getKills(UUID uuid) {
        return getScore(uuid, "customKills");
    }

    /**
     * Needs init to have set serverInstance first. Returns 0 when the life storage has no entry
     * for the UUID, the player is not in the player list, or the objective ("customKills",
     * "customDeaths") does not exist.
     */
    private static int getScore(UUID uuid, String objectiveName) {
        // Fetch via the Scoreboard objective.
        // Only works for players that are currently online.
        class_3222 player = LifeManager.getInstance().getStorage().getData(uuid) != null 
            ? serverInstance.method_3760().method_14602(uuid) : null;
             
        if (player == null) return 0;
        
        class_269 scoreboard = player.method_7327();
        class_266 objective = scoreboard.method_1170(objectiveName);
        
        if (objective != null) {
            return scoreboard.method_1180(player, objective).method_55409();
        }
        return 0; // Fallback
    }
    
    public static int getDeaths(UUID uuid) {
        return getScore(uuid, "customDeaths");
    }
}
