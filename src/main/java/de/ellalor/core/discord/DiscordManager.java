package de.ellalor.core.discord;

import com.google.gson.JsonObject;

import de.ellalor.core.util.ConfigHelper;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Posts server events to a Discord webhook as {"content": "..."}. The webhook URL comes from
 * ellalor/discord.json in the config directory; an empty URL turns posting off.
 */
public class DiscordManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("ellalor-discord");
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("ellalor/discord.json").toFile();

    private static DiscordManager instance;

    private final HttpClient httpClient = HttpClient.newHttpClient();
    private DiscordConfig config = new DiscordConfig();

    /**
     * Reads the config again on every call, so a changed URL takes effect at the next server start.
     */
    public static void init() {
        instance = new DiscordManager();
        instance.config = ConfigHelper.loadConfig(CONFIG_FILE, DiscordConfig.class, new DiscordConfig());
    }

    public static DiscordManager getInstance() {
        if (instance == null) init();
        return instance;
    }

    public void sendTestMessage() {
        send("\u2705 **Discord test message** from the Legenden server.");
    }

    /**
     * killerName is null when no player caused the death.
     */
    public void sendDeath(class_3222 player, String cause, String killerName) {
        String name = player.method_5477().getString();
        if (killerName != null) {
            send("\u2694 **" + name + "** was killed by **" + killerName + "** (" + cause + ")");
        } else {
            send("\u2620 **" + name + "** died (" + cause + ")");
        }
    }

    public void sendHeartLoss(class_3222 player, int lives) {
        send("\ud83d\udc94 **" + player.method_5477().getString() + "** lost a heart! Lives remaining: **" + lives + "**");
    }

    public void sendBan(class_3222 player, String reason) {
        send("\u26d4 **" + player.method_5477().getString() + "** has been eliminated: " + reason);
    }

    public void sendFinaleStatus(String message) {
        send(message);
    }

    public void sendSupplyDrop(int x, int y, int z) {
        send("\ud83d\udce6 **Supply Drop!** Location: **" + x + ", " + y + ", " + z + "**");
    }

    /**
     * Posts off the server thread. Any failure, including a malformed URL, is logged and never
     * thrown to the caller.
     */
    private void send(String content) {
        String url = config.webhookUrl;
        if (url == null || url.isEmpty()) return;
        try {
            JsonObject json = new JsonObject();
            json.addProperty("content", content);
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(json.toString()))
                    .build();
            httpClient.sendAsync(request, HttpResponse.BodyHandlers.discarding()).whenComplete((response, error) -> {
                if (error != null) {
                    LOGGER.error("Discord webhook post failed: " + error);
                } else if (response.statusCode() >= 300) {
                    LOGGER.error("Discord webhook answered HTTP " + response.statusCode());
                }
            });
        } catch (Exception e) {
            LOGGER.error("Discord webhook post failed: " + e);
        }
    }

    private static class DiscordConfig {
        String webhookUrl = "";
    }
}
