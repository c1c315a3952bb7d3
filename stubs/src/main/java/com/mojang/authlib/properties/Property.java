// Stand-in for Mojang authlib's Property: a named profile value such as the skin textures.
package com.mojang.authlib.properties;

public record Property(String name, String value, String signature) {
    public Property(String name, String value) {
        this(name, value, null);
    }
}
