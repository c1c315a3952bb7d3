// Stand-in host: the game around the mod. Starts the server, runs host actions and prints what players see.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.serialization.MapCodec;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

public final class Host {
    public static final Random RANDOM = new Random();
    private static Host current;

    private final Map<String, String> settings;
    private final String modId;
    private final Path configDir;
    private final Map<class_1299<?>, class_5132> attributes = new HashMap<>();
    private final Map<class_1299<?>, class_5617<?>> entityRenderers = new HashMap<>();
    private final List<class_304> keys = new ArrayList<>();
    private final Map<String, Integer> particles = new LinkedHashMap<>();
    private final java.util.Set<class_3213> changedBars = new java.util.LinkedHashSet<>();
    /** What the game saves of a player who leaves, read back on the next join. */
    private final Map<UUID, class_3222> savedPlayers = new HashMap<>();
    private final CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
    private MinecraftServer server;
    private class_3218 world;
    private class_310 client;
    private String clientName;
    private class_1703 clientHandler;

    private Host(Map<String, String> settings, String modId) {
        this.settings = settings;
        this.modId = modId;
        this.configDir = Path.of(settings.getOrDefault("config", "run/config"));
    }

    // ---- start ----------------------------------------------------------------------------

    /** Loads the mod into a new server and client, then runs the host actions of the script. */
    public static void run(Reader script, Map<String, String> settings, String modId, List<String> main, List<String> clientEntrypoints)
            throws Exception {
        Host host = new Host(settings, modId);
        current = host;
        Language.NAMESPACES.add(modId);
        for (Class<?> c : new Class<?>[] {class_2246.class, class_1802.class, class_1299.class, class_2591.class, class_3917.class}) {
            Class.forName(c.getName(), true, Host.class.getClassLoader());
        }
        for (String name : main) ((ModInitializer) Class.forName(name, true, Host.class.getClassLoader()).getDeclaredConstructor().newInstance()).onInitialize();
        host.client = new class_310();
        for (String name : clientEntrypoints) {
            ((ClientModInitializer) Class.forName(name, true, Host.class.getClassLoader()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        host.startServer();
        BufferedReader reader = new BufferedReader(script);
        for (String raw; (raw = reader.readLine()) != null; ) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out("> " + line);
            try {
                host.act(line.startsWith("suggest ") ? raw.stripLeading() : line);
                host.showBars();
            } catch (IllegalArgumentException | IllegalStateException e) {
                out("[host] action failed: " + e.getMessage());
            } catch (RuntimeException e) {
                out("[host] action failed: " + e);
                e.printStackTrace(System.out);
            }
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(host.server);
        host.server.stop();
        out("[host] server stopped");
    }

    private void startServer() throws Exception {
        Path save = Path.of(settings.getOrDefault("save", "run/world"));
        Files.createDirectories(save);
        Files.createDirectories(configDir);
        server = new MinecraftServer(save.toAbsolutePath().getParent(), save, !"false".equals(settings.get("dedicated")));
        world = new class_3218(server, generatorFromPreset(settings.getOrDefault("preset", "ellalor:legenden")),
                Long.parseLong(settings.getOrDefault("seed", "0")));
        server.setOverworld(world);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        out("[host] server started");
    }

    /** The overworld generator of a world preset, decoded through the registered chunk generator codec. */
    private static class_2794 generatorFromPreset(String preset) throws Exception {
        if (preset.isEmpty() || preset.equals("none")) return null;
        class_2960 id = class_2960.method_12829(preset);
        String resource = "data/" + id.namespace() + "/worldgen/world_preset/" + id.path() + ".json";
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("No world preset " + preset + " (" + resource + ")");
            // Only the overworld generator of the preset is decoded; the game also builds the
            // preset's other dimensions.
            JsonObject generator = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("dimensions").getAsJsonObject("minecraft:overworld").getAsJsonObject("generator");
            class_2960 type = class_2960.method_12829(generator.get("type").getAsString());
            MapCodec<? extends class_2794> codec = class_7923.field_41157.method_10223(type);
            if (codec == null) throw new IllegalStateException("Unknown chunk generator type " + type);
            return codec.decode(generator);
        }
    }

    // ---- what players see ------------------------------------------------------------------

    /** One output line; colour codes are dropped because a reader sees the plain text. */
    public static void out(String line) {
        synchronized (System.out) {
            System.out.println(line.replaceAll("\u00a7.", ""));
        }
    }

    /** The text a player reads, with the command a click would run after each clickable part. */
    public static String render(class_2561 text) {
        StringBuilder sb = new StringBuilder();
        renderInto(text, sb);
        return sb.toString().replace("\n", " | ");
    }

    private static void renderInto(class_2561 text, StringBuilder sb) {
        if (!(text instanceof class_5250 m)) {
            sb.append(text.getString());
            return;
        }
        sb.append(m.ownString());
        for (class_2561 sibling : m.siblings) renderInto(sibling, sb);
        if (m.style.clickEvent != null) sb.append("{click: ").append(m.style.clickEvent.value).append('}');
    }

    /** The config folder of the running host, or the default one when no host runs. */
    public static Path configDir() {
        return current != null ? current.configDir : Path.of(System.getProperty("standin.config", "run/config"));
    }

    public static boolean isPass(class_1271<?> result) { return result.result() == class_1269.field_5811; }

    public static String textureCheck(class_2960 id) {
        if (!id.namespace().equals(current.modId)) return "";
        return Host.class.getClassLoader().getResource("assets/" + id.namespace() + "/" + id.path()) != null ? "" : " (missing)";
    }

    static void packet(class_3222 player, class_2596 packet) {
        String name = player.name();
        if (packet instanceof class_2675 p) {
            current.particles.merge(name + "] " + p.particle, p.count == 0 ? 1 : p.count, Integer::sum);
        } else if (packet instanceof class_5904 p) {
            out("[title -> " + name + "] " + render(p.text()));
        } else if (packet instanceof class_5903 p) {
            out("[subtitle -> " + name + "] " + render(p.text()));
        } else if (packet instanceof class_5905 p) {
            out("[title times -> " + name + "] " + p.fadeInTicks() + "/" + p.stayTicks() + "/" + p.fadeOutTicks());
        }
    }

    static synchronized void barChanged(class_3213 bar) { current.changedBars.add(bar); }

    private synchronized void showBars() {
        for (class_3213 bar : changedBars) bar.show();
        changedBars.clear();
    }

    static void disconnect(class_3222 player, class_2561 reason) {
        out("[disconnect -> " + player.name() + "] " + render(reason));
        if (!player.disconnected) {
            player.disconnected = true;
            current.server.execute(() -> current.leave(player));
        }
    }

    // ---- registries the Fabric stand-ins fill ------------------------------------------------

    public static void registerAttributes(class_1299<? extends class_1309> type, class_5132 container) {
        current.attributes.put(type, container);
    }

    static class_5132 defaultAttributes(class_1299<?> type) {
        class_5132 container = current == null ? null : current.attributes.get(type);
        return container != null ? container : new class_5132.class_5133().method_26868(class_5134.field_23716, 20.0).build();
    }

    public static void registerEntityRenderer(class_1299<?> type, class_5617<?> factory) { current.entityRenderers.put(type, factory); }

    public static void registerKey(class_304 key) { current.keys.add(key); }

    // ---- payloads -----------------------------------------------------------------------

    /** Encodes a payload with its registered codec; the local client decodes it and queues its receiver. */
    public static void sendToClient(class_3222 player, class_8710 payload) {
        Host host = current;
        class_8710.class_9154<class_8710> id = id(payload);
        class_8710 decoded = throughBytes(PayloadTypeRegistry.playS2C().codec(id), payload);
        out("[payload -> " + player.name() + "] " + id.id() + " " + payload);
        if (host.client.field_1724 == null || host.client.field_1724.serverPlayer != player) return;
        ClientPlayNetworking.PlayPayloadHandler<class_8710> receiver = ClientPlayNetworking.receiver(id);
        if (receiver == null) {
            out("[client] no receiver for " + id.id());
            return;
        }
        class_310 client = host.client;
        class_746 clientPlayer = client.field_1724;
        host.client.execute(() -> receiver.receive(decoded, new ClientPlayNetworking.Context() {
            @Override public class_310 client() { return client; }

            @Override public class_746 player() { return clientPlayer; }

            @Override public PacketSender responseSender() { return Host::sendToServer; }
        }));
    }

    /** The local client's payload goes through its codec to the server receiver, queued on the server. */
    public static void sendToServer(class_8710 payload) {
        Host host = current;
        if (host.client.field_1724 == null) throw new IllegalStateException("The client is not connected");
        class_3222 player = host.client.field_1724.serverPlayer;
        class_8710.class_9154<class_8710> id = id(payload);
        class_8710 decoded = throughBytes(PayloadTypeRegistry.playC2S().codec(id), payload);
        out("[payload <- " + player.name() + "] " + id.id() + " " + payload);
        ServerPlayNetworking.PlayPayloadHandler<class_8710> receiver = ServerPlayNetworking.receiver(id);
        if (receiver == null) {
            out("[server] no receiver for " + id.id());
            return;
        }
        MinecraftServer server = host.server;
        host.server.execute(() -> receiver.receive(decoded, new ServerPlayNetworking.Context() {
            @Override public MinecraftServer server() { return server; }

            @Override public class_3222 player() { return player; }

            @Override public PacketSender responseSender() { return p -> sendToClient(player, p); }
        }));
    }

    /** What the other side reads: the payload written with its codec, then read back from the bytes. */
    private static class_8710 throughBytes(class_9139<? super class_9129, class_8710> codec, class_8710 payload) {
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return codec.decode(new class_9129(buf.toByteArray()));
    }

    @SuppressWarnings("unchecked")
    private static class_8710.class_9154<class_8710> id(class_8710 payload) {
        return (class_8710.class_9154<class_8710>) payload.method_56479();
    }

    // ---- screens --------------------------------------------------------------------------

    /** The server opened a handled screen; the local client builds its side from the handler type. */
    static void screenOpened(class_3222 player, class_1703 handler, class_2561 title) {
        out("[screen -> " + player.name() + "] opened " + render(title) + " (" + handler.type + ")");
        for (class_1735 slot : handler.slots()) {
            if (slot.method_7681() && !(slot.inventory instanceof class_1661)) out("[screen -> " + player.name() + "]   slot " + slot.id + ": " + slot.method_7677());
        }
        Host host = current;
        if (host.client.field_1724 == null || host.client.field_1724.serverPlayer != player) return;
        class_1703 clientSide = handler.type.create(handler.syncId, host.client.field_1724.method_31548());
        host.clientHandler = clientSide;
        copySlots(handler, clientSide);
        class_437 screen = class_3929.create(handler.type, clientSide, host.client.field_1724.method_31548(), title);
        if (screen == null) {
            out("[client screen] no screen registered for " + handler.type);
            return;
        }
        host.client.method_1507(screen);
    }

    static void screenClosed(class_3222 player) {
        out("[screen -> " + player.name() + "] closed");
        Host host = current;
        if (host.client.field_1724 != null && host.client.field_1724.serverPlayer == player && host.client.currentScreen instanceof class_465<?>) {
            host.clientHandler = null;
            host.client.method_1507(null);
        }
    }

    /** The client closed its handled screen, so the server closes the handler too. */
    static void clientClosedHandledScreen() {
        Host host = current;
        host.clientHandler = null;
        class_746 player = host.client.field_1724;
        if (player != null && player.serverPlayer.field_7512 != player.serverPlayer.field_7498) player.serverPlayer.method_7346();
    }

    static void contentUpdated(class_1703 handler) {
        Host host = current;
        if (host.clientHandler != null && host.client.field_1724 != null && host.client.field_1724.serverPlayer.field_7512 == handler) {
            copySlots(handler, host.clientHandler);
        }
    }

    private static void copySlots(class_1703 from, class_1703 to) {
        for (int i = 0; i < Math.min(from.slots().size(), to.slots().size()); i++) {
            class_1735 target = to.slots().get(i);
            if (!(target.inventory instanceof class_1661)) target.setStack(from.slots().get(i).method_7677().method_7972());
        }
    }

    static void commandFromClient(String command) {
        out("[command <- " + current.client.field_1724.serverPlayer.name() + "] /" + command);
        current.command(current.client.field_1724.serverPlayer, command);
    }

    // ---- actions --------------------------------------------------------------------------

    private void act(String line) throws Exception {
        if (line.contains(": /")) {
            String who = line.substring(0, line.indexOf(": /"));
            String command = line.substring(line.indexOf(": /") + 3);
            if (who.equals("console")) {
                server.method_3734().execute(new class_2168(server, null, 4), command);
            } else {
                command(player(who), command);
            }
            return;
        }
        String[] a = line.split(" ");
        switch (a[0]) {
            case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
            case "leave" -> {
                class_3222 p = player(a[1]);
                p.disconnected = true;
                leave(p);
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) tick();
            }
            case "wait" -> Thread.sleep(Long.parseLong(a[1]));
            case "give" -> {
                class_3222 p = player(a[1]);
                class_1799 stack = new class_1799(item(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
                out("[give -> " + p.name() + "] " + stack);
                p.method_31548().method_7394(stack);
            }
            case "select" -> player(a[1]).method_31548().selectedSlot = Integer.parseInt(a[2]);
            case "attack" -> attack(player(a[1]), entity(a[2]), Float.parseFloat(a[3]));
            case "kill" -> entity(a[1]).method_5643(new class_1282(a.length > 2 ? a[2] : "generic", null, null), Float.MAX_VALUE);
            case "respawn" -> respawn(player(a[1]));
            case "move" -> {
                class_3222 p = player(a[1]);
                p.method_23327(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                p.onGround = !(a.length > 5 && a[5].equals("air"));
            }
            case "sneak" -> player(a[1]).sneaking = a[2].equals("on");
            case "sprint" -> player(a[1]).sprinting = a[2].equals("on");
            case "equip" -> {
                class_3222 p = player(a[1]);
                class_1304 slot = class_1304.valueOf("field_" + Map.of("head", 6169, "chest", 6174, "legs", 6172, "feet", 6166, "offhand", 6171).get(a[2]));
                p.method_5673(slot, new class_1799(item(a[3])));
            }
            case "use" -> {
                class_3222 p = player(a[1]);
                // The callback's result is dropped and the item's own use never runs, whereas the
                // game goes on to use the item when every listener passes.
                UseItemCallback.EVENT.invoker().interact(p, p.world, class_1268.field_5808);
            }
            case "useblock" -> {
                class_3222 p = player(a[1]);
                class_2338 pos = pos(a, 2);
                class_3965 hit = new class_3965(pos, class_2350.field_11043);
                if (UseBlockCallback.EVENT.invoker().interact(p, p.world, class_1268.field_5808, hit) == class_1269.field_5811) {
                    class_2680 state = p.world.method_8320(pos);
                    state.method_26204().method_55766(state, p.world, pos, p, hit);
                }
            }
            case "attackblock" -> {
                class_3222 p = player(a[1]);
                // Only the callback fires; no block breaking follows, whatever it returns, unlike
                // the game.
                AttackBlockCallback.EVENT.invoker().interact(p, p.world, class_1268.field_5808, pos(a, 2), class_2350.field_11043);
            }
            case "click" -> {
                class_3222 p = player(a[1]);
                p.field_7512.method_7593(Integer.parseInt(a[2]), 0, class_1713.PICKUP, p);
                p.field_7512.method_7623();
            }
            case "craft" -> craft(player(a[1]), item(a[2]));
            case "chunk" -> chunk(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "biome" -> out("[biome " + a[1] + " " + a[2] + "] " + ((class_6880.class_6883<?>) world.generator().method_12098()
                    .biomeAt(new class_2338(Integer.parseInt(a[1]), 64, Integer.parseInt(a[2])))).id());
            case "block" -> block(pos(a, 1));
            case "containers" -> {
                for (class_2338 pos : new ArrayList<>(world.blockEntities().keySet())) {
                    if (world.method_8321(pos) instanceof class_1263 inv && !inv.method_5442()) block(pos);
                }
            }
            case "inventory" -> {
                class_3222 p = player(a[1]);
                for (int i = 0; i < p.inventory.method_5439(); i++) {
                    if (!p.inventory.method_5438(i).method_7960()) out("[inventory " + p.name() + "] " + i + ": " + p.inventory.method_5438(i));
                }
            }
            case "entities" -> {
                for (class_1297 e : world.method_27909()) {
                    out("[entities] " + e.describe() + (e instanceof class_1309 l ? " health " + l.method_6032() : "") + " " + e.method_5752());
                }
            }
            case "suggest" -> suggest(player(a[1]), line.substring(line.indexOf('/') + 1));
            case "client" -> clientName = a[1];
            case "key" -> key(a[1], a.length > 2 ? a[2] : "click");
            case "screen" -> screen();
            case "press" -> press(line.substring(6));
            case "type" -> textField(Integer.parseInt(a[1])).type(line.substring(line.indexOf(a[1], 5) + a[1].length() + 1));
            case "slide" -> nth(class_357.class, Integer.parseInt(a[1])).slideTo(Double.parseDouble(a[2]));
            case "hud" -> hud();
            case "speaker" -> {
                double[] channels = standin.sound.StandinSound.speakerLastChannelLevels();
                out(String.format(Locale.ROOT, "[speaker] %d bytes, %d writes with sound, last level %.3f%s",
                        standin.sound.StandinSound.speakerBytes(), standin.sound.StandinSound.speakerNonSilentFrames(),
                        standin.sound.StandinSound.speakerLastLevel(),
                        channels.length == 2 ? String.format(Locale.ROOT, " (left %.3f, right %.3f)", channels[0], channels[1]) : ""));
                standin.sound.StandinSound.resetSpeaker();
            }
            case "render" -> renderWorld();
            default -> out("[host] unknown action: " + a[0]);
        }
    }

    private class_3222 player(String name) {
        for (class_3222 p : server.method_3760().players()) if (p.name().equalsIgnoreCase(name)) return p;
        throw new IllegalArgumentException("No player " + name + " online");
    }

    /** A player by name, an entity by "#id", or the first entity of a type by "@path" (e.g. "@dummy"). */
    private class_1297 entity(String ref) {
        if (ref.startsWith("@")) {
            for (class_1297 e : world.method_27909()) if (e.type.id().path().equals(ref.substring(1))) return e;
            throw new IllegalArgumentException("No entity " + ref);
        }
        if (!ref.startsWith("#")) return player(ref);
        int id = Integer.parseInt(ref.substring(1));
        for (class_1297 e : world.method_27909()) if (e.id == id) return e;
        throw new IllegalArgumentException("No entity " + ref);
    }

    private static class_1792 item(String id) {
        class_2960 parsed = class_2960.method_12829(id);
        class_1792 item = class_7923.field_41178.method_10223(parsed);
        if (item == class_1802.AIR && !id.endsWith("air")) throw new IllegalArgumentException("Unknown item " + id);
        return item;
    }

    private static class_2338 pos(String[] a, int from) {
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private void join(String name, boolean op) {
        GameProfile profile = new GameProfile(offlineUuid(name), name);
        // Skin data as an online server hands it out with the profile, here derived from the name.
        profile.getProperties().put("textures", new Property("textures",
                Base64.getEncoder().encodeToString(("{\"profileName\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8))));
        class_3336 ban = server.method_3760().method_14563().get(profile);
        if (ban != null) {
            out("[disconnect -> " + name + "] You are banned from this server. | Reason: " + ban.reason);
            return;
        }
        class_3222 player = new class_3222(server, world, profile);
        player.permissionLevel = op ? 4 : 0;
        class_3222 saved = savedPlayers.remove(profile.getId());
        if (saved == null) spawn(player);
        else load(player, saved);
        server.method_3793().add(profile);
        server.method_3760().players().add(player);
        world.method_8649(player);
        server.method_3760().method_43514(class_2561.method_43470("\u00a7e" + name + " joined the game"), false);
        if (name.equals(clientName)) connectClient(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, payload -> sendToClient(player, payload), server);
    }

    private void spawn(class_3222 player) {
        int y = world.method_8624(class_2902.class_2903.field_13203, 0, 0);
        // Every first join and every respawn lands at the centre of column 0,0 on its top block,
        // or at y 64 when that column is empty; the game uses the world spawn point and its spawn
        // radius instead.
        player.method_5808(0.5, y <= class_2791.BOTTOM_Y ? 64 : y, 0.5, 0f, 0f);
    }

    /** Reads back a player's saved data: inventory with armour and offhand, position, game mode. */
    private static void load(class_3222 player, class_3222 saved) {
        // Unlike the game's player save, health, hunger, experience and status effects are not
        // read back, only the items, selected slot, position and game mode.
        for (int i = 0; i < saved.inventory.method_5439(); i++) player.inventory.method_5447(i, saved.inventory.method_5438(i).method_7972());
        player.inventory.selectedSlot = saved.inventory.selectedSlot;
        player.method_5808(saved.x, saved.y, saved.z, saved.yaw, saved.pitch);
        player.field_13974.gameMode = saved.field_13974.gameMode;
    }

    private void connectClient(class_3222 player) {
        client.field_1687 = new class_638(world);
        client.networkHandler = new class_634(server.method_3760());
        client.field_1724 = new class_746(client.field_1687, player, client.networkHandler);
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, null);
        out("[client] " + player.name() + " is the local client");
    }

    private void leave(class_3222 player) {
        if (!server.method_3760().players().contains(player)) return;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        server.method_3760().players().remove(player);
        savedPlayers.put(player.method_5667(), player);
        world.removePlayer(player);
        server.method_3760().method_43514(class_2561.method_43470("\u00a7e" + player.name() + " left the game"), false);
        if (client.field_1724 != null && client.field_1724.serverPlayer == player) {
            client.method_1507(null);
            client.field_1724 = null;
            client.field_1687 = null;
            client.networkHandler = null;
        }
    }

    private void respawn(class_3222 old) {
        if (!old.isDead()) throw new IllegalStateException(old.name() + " is not dead");
        class_3222 fresh = new class_3222(server, world, old.profile);
        fresh.permissionLevel = old.permissionLevel;
        fresh.field_13987 = old.field_13987;
        fresh.field_13987.field_14140 = fresh;
        // Beds and respawn anchors are never consulted: a respawned player always goes to the same
        // spot as a first join.
        spawn(fresh);
        fresh.field_13974.gameMode = old.field_13974.gameMode;
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, fresh, false);
        List<class_3222> players = server.method_3760().players();
        players.set(players.indexOf(old), fresh);
        world.removePlayer(old);
        world.method_8649(fresh);
        out("[respawn] " + fresh.name());
        if (client.field_1724 != null && client.field_1724.serverPlayer == old) {
            client.field_1724 = new class_746(client.field_1687, fresh, client.networkHandler);
        }
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, false);
    }

    private void attack(class_3222 attacker, class_1297 target, float amount) {
        if (AttackEntityCallback.EVENT.invoker().interact(attacker, attacker.world, class_1268.field_5808, target, new class_3966(target)) != class_1269.field_5811) {
            return;
        }
        // The damage is the script's number as given; the game works out a melee hit from the
        // attack attribute, the weapon, the cooldown and whether it is a critical hit.
        target.method_5643(new class_1282("player", attacker, attacker), amount);
    }

    private void craft(class_3222 player, class_1792 item) {
        class_1723 handler = player.field_7498;
        // No recipe is matched: the requested item is put straight into the result slot and taken,
        // so the grid contents play no part in what appears, unlike the game.
        handler.craftingResult.method_5447(0, new class_1799(item));
        handler.method_7593(0, 0, class_1713.PICKUP, player);
        boolean taken = handler.craftingResult.method_5438(0).method_7960();
        out("[craft -> " + player.name() + "] " + (taken ? "took " : "could not take ") + class_7923.field_41178.method_10221(item));
        handler.craftingResult.method_5448();
    }

    private void command(class_3222 player, String command) {
        class_2168 source = new class_2168(server, player, player.permissionLevel);
        if (client.field_1724 != null && client.field_1724.serverPlayer == player
                && clientCommands.getRoot().getChild(command.split(" ")[0]) != null) {
            class_310 c = client;
            try {
                clientCommands.execute(command, () -> c);
            } catch (CommandSyntaxException e) {
                out("[client error] " + e.getMessage());
            }
            return;
        }
        server.method_3734().execute(source, command);
    }

    private void suggest(class_3222 player, String partial) {
        CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();
        ParseResults<class_2168> parse = dispatcher.parse(partial, new class_2168(server, player, player.permissionLevel));
        List<String> texts = new ArrayList<>();
        for (Suggestion s : dispatcher.getCompletionSuggestions(parse).join().getList()) texts.add(s.getText());
        out("[suggest -> " + player.name() + "] " + String.join(", ", texts));
    }

    /** Tasks queued since the last tick (payloads, scheduler work) run first, as the game runs them between ticks. */
    private void tick() {
        server.runTasks();
        server.countTick();
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
        world.tick();
        for (class_3222 p : new ArrayList<>(server.method_3760().players())) {
            p.field_6014 = p.x;
            p.field_6036 = p.y;
            p.field_5969 = p.z;
            if (p.isDead()) continue;
            p.method_5773();
            if (p.field_7512 != p.field_7498) {
                if (!p.field_7512.method_7597(p)) p.method_7346();
                else p.field_7512.method_7623();
            }
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        server.runTasks();
        showBars();
        particles.forEach((who, count) -> out("[particles -> " + who + " x" + count));
        particles.clear();
        if (client.field_1724 != null) client.field_1724.syncFromServer();
        client.runTasks();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    // ---- inspection -----------------------------------------------------------------------

    private void chunk(int cx, int cz) {
        class_2791 chunk = world.chunk(cx, cz);
        Map<class_2248, Character> legend = new LinkedHashMap<>();
        for (int z = 0; z < 16; z++) {
            StringBuilder row = new StringBuilder();
            for (int x = 0; x < 16; x++) {
                int top = chunk.topY(x, z);
                if (top <= class_2791.BOTTOM_Y) {
                    row.append(" .....");
                    continue;
                }
                class_2248 block = chunk.get(x, top - 1, z).method_26204();
                char c = legend.computeIfAbsent(block, b -> (char) ('a' + legend.size()));
                row.append(String.format(Locale.ROOT, " %c%4d", c, top - 1));
            }
            out("[chunk " + cx + " " + cz + "] z=" + String.format(Locale.ROOT, "%2d", z) + ":" + row);
        }
        StringBuilder key = new StringBuilder();
        legend.forEach((b, c) -> key.append(' ').append(c).append('=').append(class_7923.field_41175.method_10221(b)));
        out("[chunk " + cx + " " + cz + "] top block and its y per column (x 0..15 across):" + key);
    }

    private void block(class_2338 pos) {
        out("[block " + pos.method_23854() + "] " + world.method_8320(pos));
        if (world.method_8321(pos) instanceof class_1263 inv) {
            for (int i = 0; i < inv.method_5439(); i++) {
                if (!inv.method_5438(i).method_7960()) out("[block " + pos.method_23854() + "]   slot " + i + ": " + inv.method_5438(i));
            }
        }
    }

    // ---- the local client -------------------------------------------------------------------

    private void key(String name, String how) {
        for (class_304 key : keys) {
            if (key.translationKey.equals(name) || key.translationKey.endsWith("." + name)) {
                if (!how.equals("up")) key.setPressed(true);
                if (!how.equals("down")) key.setPressed(false);
                return;
            }
        }
        throw new IllegalArgumentException("No key binding " + name);
    }

    private void screen() {
        class_437 screen = client.currentScreen;
        if (screen == null) {
            out("[client screen] none");
            return;
        }
        class_332 context = new class_332(screen.field_22789, screen.field_22790);
        screen.method_25394(context, 0, 0, 0f);
        ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, 0, 0, 0f);
        out("[client screen] " + screen.field_22785.getString());
        printDrawn("client screen", context);
    }

    /** Tasks queued on the client run first, as the game runs them before each frame. */
    private void hud() {
        client.runTasks();
        class_332 context = new class_332(client.method_22683().scaledWidth, client.method_22683().scaledHeight);
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779() { });
        printDrawn("hud", context);
    }

    private static void printDrawn(String who, class_332 context) {
        for (String drawn : new java.util.LinkedHashSet<>(context.drawn)) out("[" + who + "] " + drawn);
    }

    private void press(String label) {
        class_437 screen = client.currentScreen;
        if (screen == null) throw new IllegalStateException("No screen is open");
        for (class_339 widget : screen.widgets) {
            String message = widget.message().getString().replaceAll("\u00a7.", "");
            if (message.equals(label) || message.startsWith(label + ":")) {
                if (!widget.field_22763) {
                    out("[client screen] \"" + label + "\" is disabled");
                    return;
                }
                widget.press();
                return;
            }
        }
        for (class_364 child : screen.children) {
            if (child instanceof class_4280<?> list && clickEntry(list, label)) return;
        }
        throw new IllegalArgumentException("No widget \"" + label + "\" on " + screen.field_22785.getString());
    }

    private static <E extends class_4280.class_4281<E>> boolean clickEntry(class_4280<E> list, String label) {
        for (E entry : list.entries) {
            if (entry.method_37006().getString().equals(label)) {
                list.clickRow(entry);
                return true;
            }
        }
        return false;
    }

    private class_342 textField(int n) { return nth(class_342.class, n); }

    private <W extends class_339> W nth(Class<W> kind, int n) {
        List<W> found = new ArrayList<>();
        for (class_339 widget : client.currentScreen.widgets) if (kind.isInstance(widget)) found.add(kind.cast(widget));
        return found.get(n);
    }

    /** One frame of the world near the local player, through the registered renderers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderWorld() {
        class_746 player = client.field_1724;
        if (player == null) throw new IllegalStateException("The client is not connected");
        for (class_1297 e : world.method_27909()) {
            class_5617 factory = entityRenderers.get(e.type);
            // A fixed range of 64 blocks, compared as a squared distance, stands in for the game's
            // render distance; block entities below use the same limit.
            if (factory == null || e.method_5649(player.x, player.y, player.z) > 64 * 64) continue;
            class_897 renderer = factory.create(new class_5617.class_5618());
            String who = "render " + e.type + " #" + e.id;
            renderer.renderEntity(e, new class_4587(), drawn -> out("[" + who + "] " + drawn));
        }
        for (Map.Entry<class_2338, class_2586> be : world.blockEntities().entrySet()) {
            class_827 renderer = class_5616.create(be.getValue().type());
            if (renderer == null || player.method_5649(be.getKey().method_10263(), be.getKey().method_10264(), be.getKey().method_10260()) > 64 * 64) continue;
            String who = "render " + be.getValue().type() + " " + be.getKey().method_23854();
            class_4587 matrices = new class_4587();
            matrices.method_22904(be.getKey().method_10263(), be.getKey().method_10264(), be.getKey().method_10260());
            renderer.method_3569(be.getValue(), 0f, matrices, drawn -> out("[" + who + "] " + drawn), 15728880, 0);
        }
    }
}
