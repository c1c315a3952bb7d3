// Stand-in for Mojang authlib's GameProfile: a player's id, name and signed properties.
package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;
    private final PropertyMap properties = new PropertyMap();

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    public PropertyMap getProperties() { return properties; }

    @Override public boolean equals(Object o) {
        return o instanceof GameProfile p && id.equals(p.id) && name.equals(p.name);
    }

    @Override public int hashCode() { return 31 * id.hashCode() + name.hashCode(); }

    @Override public String toString() { return "GameProfile[id=" + id + ", name=" + name + "]"; }
}
