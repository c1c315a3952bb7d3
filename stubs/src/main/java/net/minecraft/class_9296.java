// Stand-in for Minecraft's ProfileComponent (class_9296): the player profile of a head item.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.PropertyMap;

import java.util.Optional;
import java.util.UUID;

public record class_9296(Optional<String> name, Optional<UUID> id, PropertyMap properties) {
    public class_9296(GameProfile profile) {
        this(Optional.of(profile.getName()), Optional.of(profile.getId()), profile.getProperties());
    }

    @Override public String toString() { return name.orElse(id.map(UUID::toString).orElse("?")); }
}
