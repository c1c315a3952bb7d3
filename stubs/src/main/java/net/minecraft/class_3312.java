// Stand-in for Minecraft's UserCache (class_3312): the profiles of players seen so far.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class class_3312 {
    private final Map<UUID, GameProfile> byId = new LinkedHashMap<>();

    public class_3312() {
    }

    void add(GameProfile profile) { byId.put(profile.getId(), profile); }

    /** getByUuid(uuid) */
    public Optional<GameProfile> method_14512(UUID uuid) { return Optional.ofNullable(byId.get(uuid)); }

    /** findByName(name), ignoring case */
    public Optional<GameProfile> method_14515(String name) {
        return byId.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst();
    }
}
