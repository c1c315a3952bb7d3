/*
 * Holds the voice system's settings and its two runtime halves in one lazily created instance.
 * Settings load from a JSON file in the Fabric config directory when the instance is built, and
 * most setters write the whole file back. On the server, onServerStart starts a VoiceUDPServer
 * and, once only, hooks player join and disconnect: each joining player gets a fresh random secret
 * along with the voice port, and the secret is dropped when they leave. validateSecret checks
 * secrets against that map. On the client, onClientStart prepares TCP networking and the audio
 * recorder with the saved settings, and connectVoice opens a VoiceUDPClient to the game server's
 * host.
 */
package de.ellalor.voice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.ellalor.core.life.LifeManager;
import de.ellalor.core.life.LifeStorage;
import de.ellalor.voice.audio.AudioPlayer;
import de.ellalor.voice.audio.AudioRecorder;
import de.ellalor.voice.network.VoiceTcpNetworking;
import de.ellalor.voice.network.VoiceUDPClient;
import de.ellalor.voice.network.VoiceUDPServer;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.sound.sampled.Mixer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

public class VoiceManager {

    private static VoiceManager instance;

    public static void init() {
        if (instance == null) {
            instance = new VoiceManager();
            System.out.println("[VoiceManager] Initialized");
        }
    }

    public static VoiceManager getInstance() {
        if (instance == null) init();
        return instance;
    }

    // Config
    private int voicePort = 24454; // Default Port
    /**
     * The config is ellalor_voice.json in the Fabric config directory. It is loaded once,
     * in the constructor.
     */
    private File configFile;

    public int getVoicePort() {
        return voicePort;
    }

    /**
     * These recorder settings are applied to the AudioRecorder in onClientStart and pushed to it
     * again by their setters.
     */
    private float amplification = 1.0f;
    private float voiceThreshold = 0.05f;
    private boolean voiceActivationActive = true; // Default to VAD
    private String micName = "Default";
    private String speakerName = "Default";

    // Core Logic
    private int voiceRange = 48;

    // Network
    private VoiceUDPServer voiceServer;
    private VoiceUDPClient voiceClient;
    private final Map<UUID, UUID> playerSecrets = new ConcurrentHashMap<>(); // Player UUID -> Secret
    /**
     * Kept from the latest connectVoice call, and set even when that call returns before
     * connecting.
     */
    private UUID clientSecret; // Clients own secret with which it connected

    /**
     * Assigned only by onServerStart and never cleared; broadcastGroups and the debug command
     * treat a non-null value as a running server.
     */
    private MinecraftServer server;
    private boolean listenersRegistered = false;

    // Recording
    private AudioRecorder audioRecorder;

    private VoiceManager() {
        configFile = new File(FabricLoader.getInstance().getConfigDir().toFile(), "ellalor_voice.json");
        // Loading runs in the constructor, so the first getInstance call reads the file.
        loadConfig();
    }

    private void loadConfig() {
        // A missing file is created from the defaults above, and nothing is read.
        if (!configFile.exists()) {
            saveConfig();
            return;
        }
        try (FileReader reader = new FileReader(configFile)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // Keys are read in order, and each overrides its default only if present. If a later
            // key fails to parse, the earlier ones stay applied, so a bad amplification still
            // leaves voicePort loaded.
            if (json.has("voicePort")) voicePort = json.get("voicePort").getAsInt();
            if (json.has("amplification")) amplification = json.get("amplification").getAsFloat();
            if (json.has("voiceThreshold")) voiceThreshold = json.get("voiceThreshold").getAsFloat();
            if (json.has("voiceActivationActive")) voiceActivationActive = json.get("voiceActivationActive").getAsBoolean();
            if (json.has("micName")) micName = json.get("micName").getAsString();
            if (json.has("speakerName")) speakerName = json.get("speakerName").getAsString();
            if (json.has("voiceRange")) voiceRange = json.get("voiceRange").getAsInt();
        } catch (Exception e) {
            // Any read or parse failure, including a top-level value that is not an object, is
            // printed, and the fields not yet read keep their defaults.
            e.printStackTrace();
        }
    }

    private void saveConfig() {
        // FileWriter replaces the file, and all seven settings are written each time, so every
        // save stores the current in-memory values.
        try (FileWriter writer = new FileWriter(configFile)) {
            JsonObject json = new JsonObject();
            json.addProperty("voicePort", voicePort);
            json.addProperty("amplification", amplification);
            json.addProperty("voiceThreshold", voiceThreshold);
            json.addProperty("voiceActivationActive", voiceActivationActive);
            json.addProperty("micName", micName);
            json.addProperty("speakerName", speakerName);
            json.addProperty("voiceRange", voiceRange);
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            gson.toJson(json, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==========================================
    // Server Logic
    // ==========================================

    public void onServerStart(MinecraftServer server) {
        this.server = server;
        System.out.println("[VoiceManager] Starting Voice Server...");
        VoiceGroupManager.init();

        voiceServer = new VoiceUDPServer();
        // Each call creates a new server, so any previous one must already be stopped, as the
        // restart command does through shutdown.
        voiceServer.start();

        // The connection listeners outlive a restart or a new world, so they are registered once.
        if (listenersRegistered) return;
        listenersRegistered = true;

        ServerPlayConnectionEvents.JOIN.register((handler, sender, minecraftServer) -> {
            UUID playerUuid = handler.field_14140.method_5667();
            // Generate a Voice Secret
            UUID secret = UUID.randomUUID();
            // Each join replaces the player's secret, so a client still holding an older one fails
            // validateSecret.
            playerSecrets.put(playerUuid, secret);
            // Send Packet to client
            sender.sendPacket(new VoiceTcpNetworking.VoiceSecretPayload(secret, voicePort));
            // Broadcasting here lets the joining player receive the current group list.
            VoiceGroupManager.getInstance().broadcastGroups();
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, minecraftServer) -> {
            // After disconnect, validateSecret fails for that player until they join again, and the
            // voice server neither relays their audio nor sends them any.
            playerSecrets.remove(handler.field_14140.method_5667());
            // The listener reads the voiceServer field when it fires, so after a restart it
            // reaches the current server.
            voiceServer.removeClient(handler.field_14140.method_5667());
        });
    }

    // ==========================================
    // Client Logic
    // ==========================================

    public VoiceUDPClient getClient() {
        return voiceClient;
    }

    public void onClientStart() {
        System.out.println("[VoiceManager] Starting Voice Client System...");
        // Init TCP (Class load)
        try {
            // A failure here is reported, and recorder setup still runs.
            VoiceTcpNetworking.initClient();
        } catch (Exception e) {
            System.err.println("[VoiceManager] Failed to init TCP: " + e.getMessage());
        }

        // Start Audio Recorder (Capture Loop)
        if (audioRecorder == null) {
            // The recorder is built only once. If setup throws after the constructor has
            // succeeded, the half-configured recorder stays assigned and later calls do not retry.
            // Catching Throwable keeps errors as well as exceptions from leaving this method.
            try {
                System.out.println("[VoiceManager] Initializing Audio Recorder Thread...");
                audioRecorder = new AudioRecorder();

                // Apply settings
                audioRecorder.setAmplification(amplification);
                audioRecorder.setVoiceThreshold(voiceThreshold);
                audioRecorder.setVoiceActivation(voiceActivationActive);
                // The saved microphone, if a device of that name is present; otherwise the default
                for (Mixer.Info info : audioRecorder.getAvailableMicrophones()) {
                    // A saved name of Default matches only a device with exactly that name;
                    // without a match, setMicrophone is not called.
                    if (info.getName().equals(micName)) {
                        audioRecorder.setMicrophone(info);
                        break;
                    }
                }

                audioRecorder.start();
                System.out.println("[VoiceManager] Audio Recorder Thread STARTED.");
            } catch (Throwable t) {
                System.err.println("[VoiceManager] Failed to initialize Audio Recorder: " + t.getMessage());
                t.printStackTrace();
            }
        }
    }

    public void connectVoice(UUID secret, int port) {
        // Only a client that is still alive is stopped; the field is then replaced below.
        if (voiceClient != null && voiceClient.isAlive()) {
            voiceClient.stopClient();
        }

        clientSecret = secret;
        class_310 client = class_310.method_1551();
        // Without a local player there is no UUID to connect with, so nothing starts, but the
        // secret is still stored.
        if (client.field_1724 == null) return;

        // We need server IP.
        String serverIp = "localhost";
        // The host comes from the saved server entry, else from the live connection's remote
        // address, else it stays localhost.
        if (client.method_1558() != null) { // ServerInfo
             serverIp = client.method_1558().field_3761;
        } else if (client.method_1562() != null && client.method_1562().method_48296() != null) {
            // Fall back to the connection's remote address
            SocketAddress sa = client.method_1562().method_48296().method_10755();
             if (sa instanceof InetSocketAddress isa) {
                  serverIp = isa.getAddress().getHostAddress();
             }
        }

        // Only the part before the first colon is kept, so 'host:25565' becomes 'host'; the voice
        // port comes from the secret payload instead.
        if (serverIp.contains(":")) serverIp = serverIp.split(":")[0]; // Strip port

        System.out.println("[VoiceManager] Connecting to Voice Server at " + serverIp + ":" + port);
        voiceClient = new VoiceUDPClient(client.field_1724.method_5667(), serverIp, port, secret);
        voiceClient.start();
    }

    public boolean validateSecret(UUID playerUuid, UUID secret) {
        if (playerSecrets.containsKey(playerUuid)) {
            // A player with no issued secret, because they never joined or have already
            // disconnected, always fails.
            return playerSecrets.get(playerUuid).equals(secret);
        }
        return false;
    }

    // Checks whether two players are linked partners
    public boolean areLinked(UUID p1, UUID p2) {
        try {
            LifeManager lifeManager = LifeManager.getInstance();
            if (lifeManager == null) return false;
            
            // Only p1's record is consulted, so the link is checked in one direction: its
            // partnerUuid string must equal p2.toString().
            LifeStorage.PlayerLifeData data1 = lifeManager.getStorage().getData(p1);
            if (data1 == null || !data1.isLinked || data1.partnerUuid == null) return false;
            return data1.partnerUuid.equals(p2.toString());
        } catch (Exception e) {
            // Any failure while reading life data counts as not linked.
            e.printStackTrace();
            return false;
        }
    }

    public List<Mixer.Info> getAvailableMicrophones() {
        if (audioRecorder != null) {
            // Empty before onClientStart, or when the recorder could not be built.
            return audioRecorder.getAvailableMicrophones();
        }
        return Collections.emptyList();
    }

    public List<Mixer.Info> getAvailableSpeakers() {
        return AudioPlayer.getAvailableSpeakers();
    }

    public void setSpeaker(Mixer.Info info) {
        // Applies only to the current client's audio player; the choice is not written to
        // speakerName or to the config.
        if (voiceClient != null && voiceClient.getAudioPlayer() != null) {
            voiceClient.getAudioPlayer().setSpeaker(info);
        }
    }

    public void setMicrophone(Mixer.Info info) {
        // Without a recorder nothing changes, not even micName. A null device is saved as Default.
        if (audioRecorder != null) {
            audioRecorder.setMicrophone(info);
            micName = info != null ? info.getName() : "Default";
            saveConfig();
        }
    }
    
    public void setAmplification(float gain) {
        // The value is stored and saved even before the recorder exists, and onClientStart applies
        // it later.
        this.amplification = gain;
        if (audioRecorder != null) {
            audioRecorder.setAmplification(gain);
        }
        saveConfig();
    }

    public void setVoiceActivation(boolean enabled) {
        this.voiceActivationActive = enabled;
        if (audioRecorder != null) {
            audioRecorder.setVoiceActivation(enabled);
        }
        saveConfig();
    }

    public boolean isVoiceActivationActive() {
        return voiceActivationActive;
    }

    public void setVoiceThreshold(float threshold) {
        this.voiceThreshold = threshold;
        if (audioRecorder != null) {
            audioRecorder.setVoiceThreshold(threshold);
        }
        saveConfig();
    }

    public float getVoiceThreshold() {
        return voiceThreshold;
    }

    public float getMicrophoneAmplification() {
        return amplification;
    }

    public int getVoiceRange() {
        return voiceRange;
    }

    public void setVoiceRange(int range) {
        // Only stored and saved; nothing here pushes the range to the client or the server.
        this.voiceRange = range;
        saveConfig();
    }
    
    public float getMicrophoneRms() {
        if (audioRecorder != null) {
            return audioRecorder.getCurrentRms();
        }
        // Reads 0 when no recorder exists.
        return 0f;
    }

    public AudioRecorder getRecorder() {
        return audioRecorder;
    }

    public MinecraftServer getServer() {
        return server;
    }
    
    /**
     * Neither flag is saved to the config, so both reset to false on each start.
     */
    private boolean microphoneMuted = false;
    private boolean audioDisabled = false;

    public boolean isAudioDisabled() {
        return audioDisabled;
    }
    
    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }
    
    public void setMicrophoneMuted(boolean muted) {
        this.microphoneMuted = muted;
    }
    
    public void setAudioDisabled(boolean disabled) {
        this.audioDisabled = disabled;
    }

    public void shutdown() {
        // Only the network halves stop; the server reference, secrets, groups and recorder remain,
        // which lets the restart command call onServerStart right after.
        if (voiceServer != null) voiceServer.stopServer();
        if (voiceClient != null) voiceClient.stopClient();
        System.out.println("[VoiceManager] Shut down.");
    }
}
