// Stand-in for Discord: a local HTTP receiver that prints the content of each webhook post.
package standin.launch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class DiscordReceiver implements AutoCloseable {
    private final HttpServer server;

    private DiscordReceiver(HttpServer server) { this.server = server; }

    /**
     * Starts the receiver on a free loopback port and points ellalor/discord.json at it, unless that
     * file already names a webhook URL. The setting "off" starts nothing.
     */
    static DiscordReceiver start(Path configDir, String setting) throws IOException {
        if ("off".equals(setting)) return new DiscordReceiver(null);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/webhook", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String content;
            try {
                content = JsonParser.parseString(body).getAsJsonObject().get("content").getAsString();
            } catch (RuntimeException e) {
                content = "(not a webhook message) " + body;
            }
            synchronized (System.out) {
                System.out.println(("[discord] " + content).replaceAll("\u00a7.", "").replace("\n", " | "));
            }
            // Every request gets 204, whatever its method or body, and its content is only
            // printed; Discord answers a malformed webhook post with an error instead.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        Path file = configDir.resolve("ellalor/discord.json");
        if (!hasUrl(file)) {
            Files.createDirectories(file.getParent());
            JsonObject json = new JsonObject();
            json.addProperty("webhookUrl", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/webhook");
            Files.writeString(file, json.toString());
        }
        return new DiscordReceiver(server);
    }

    private static boolean hasUrl(Path file) {
        try {
            if (!Files.exists(file)) return false;
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            return json.has("webhookUrl") && !json.get("webhookUrl").getAsString().isEmpty() && !json.get("webhookUrl").getAsString().contains("127.0.0.1");
        } catch (Exception e) {
            return false;
        }
    }

    @Override public void close() {
        if (server != null) server.stop(0);
    }
}
