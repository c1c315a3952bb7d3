// Stand-in for Minecraft's TagKey (class_6862): a named tag; the stand-in holds its members' ids.
package net.minecraft;

import java.util.Set;

public final class class_6862<T> {
    private final String id;
    final Set<String> members;

    class_6862(String id, Set<String> members) {
        this.id = id;
        this.members = members;
    }

    @Override public String toString() { return "TagKey[" + id + "]"; }
}
