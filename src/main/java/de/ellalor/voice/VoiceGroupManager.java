/*
 * Keeps voice groups on the server in three concurrent maps: members by group name, group by
 * player, and password by group name. createGroup, joinGroup and leaveGroup keep these maps
 * consistent. Every change ends in broadcastGroups, which snapshots the groups and sends them to
 * all online players of VoiceManager's server. A separate client-side map only holds the last list
 * handed to updateClientGroups.
 */
package de.ellalor.voice;

import de.ellalor.voice.network.VoiceTcpNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class VoiceGroupManager {

    private static VoiceGroupManager instance;

    public static void init() {
        if (instance == null) {
            instance = new VoiceGroupManager();
        }
    }

    public static VoiceGroupManager getInstance() {
        if (instance == null) init();
        return instance;
    }

    // Groups: Name -> Set of Player UUIDs
    private final Map<String, Set<UUID>> groups = new ConcurrentHashMap<>();
    // Player -> Group Name (Cache for quick lookups)
    private final Map<UUID, String> playerGroup = new ConcurrentHashMap<>();
    // Group Name -> Password
    private final Map<String, String> groupPasswords = new ConcurrentHashMap<>();

    /**
     * A new group starts empty and lasts until a member leaves it empty, since only leaveGroup
     * deletes groups; an empty password counts as none.
     */
    public boolean createGroup(String name, String password) {
        if (groups.containsKey(name)) return false;
        groups.put(name, ConcurrentHashMap.newKeySet());
        if (password != null && !password.isEmpty()) {
            groupPasswords.put(name, password);
        }
        broadcastGroups();
        return true;
    }

    public boolean joinGroup(UUID player, String name, String password) {
        if (!groups.containsKey(name)) return false;

        // Check password
        String storedPass = groupPasswords.get(name);
        // With no stored password, any value is accepted, null included; otherwise the value must
        // match exactly, so a null password is refused by a protected group.
        if (storedPass != null) {
            if (!storedPass.equals(password)) {
                return false;
            }
        }

        // Already a member: leaving first would delete a group this player alone is in
        if (name.equals(playerGroup.get(player))) return true;

        // Leave current group if any
        leaveGroup(player);

        // Join new group
        groups.get(name).add(player);
        // Membership is recorded in both maps; areInSameGroup and getPlayerGroup read only
        // playerGroup.
        playerGroup.put(player, name);
        broadcastGroups();
        return true;
    }

    public void leaveGroup(UUID player) {
        String group = playerGroup.remove(player);
        if (group != null) {
            Set<UUID> members = groups.get(group);
            if (members != null) {
                members.remove(player);
                // When the last member leaves, the group and its password are removed, so the same
                // name can later be created again with different settings.
                if (members.isEmpty()) {
                    groups.remove(group);
                    groupPasswords.remove(group);
                }
            }
        }
        // Broadcasts even when the player was in no group.
        broadcastGroups();
    }

    public String getPlayerGroup(UUID player) {
        return playerGroup.get(player);
    }

    public boolean areInSameGroup(UUID player1, UUID player2) {
        String g1 = playerGroup.get(player1);
        String g2 = playerGroup.get(player2);
        // The null check keeps two players without a group from counting as grouped together.
        return g1 != null && g1.equals(g2);
    }

    private Map<String, List<UUID>> getSimplifiedGroups() {
        Map<String, List<UUID>> simplified = new HashMap<>();
        for (Map.Entry<String, Set<UUID>> entry : groups.entrySet()) {
            // Each member set is copied into a list, so the payload holds a snapshot rather than
            // the live concurrent sets.
            simplified.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return simplified;
    }

    public void broadcastGroups() {
        MinecraftServer server = VoiceManager.getInstance().getServer();
        // Without a server, as before onServerStart, nothing is sent.
        if (server == null) return;

        Map<String, List<UUID>> data = getSimplifiedGroups();

        // Construct payload and send
        VoiceTcpNetworking.GroupListPayload payload =
                new VoiceTcpNetworking.GroupListPayload(data);

        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    // Client-side copy of the group list
    private Map<String, List<UUID>> clientGroups = new HashMap<>();

    public void updateClientGroups(Map<String, List<UUID>> groups) {
        // The given map is kept as it is, and getClientGroups returns that same reference.
        this.clientGroups = groups;
        System.out.println("[VoiceGroupManager] Client-side group list updated (" + groups.size() + " groups)");
    }

    public Map<String, List<UUID>> getClientGroups() {
        return clientGroups;
    }
}
