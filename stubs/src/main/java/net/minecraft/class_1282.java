// Stand-in for Minecraft's DamageSource (class_1282): the kind of damage, and who dealt it.
package net.minecraft;

public class class_1282 {
    private final String name;
    private final class_1297 source;
    private final class_1297 attacker;

    class_1282(String name, class_1297 source, class_1297 attacker) {
        this.name = name;
        this.source = source;
        this.attacker = attacker;
    }

    /** getName(): the damage type's message id, e.g. "player" or "fall". */
    public String method_5525() { return name; }

    /** getSource(): the entity that hit directly. */
    public class_1297 method_5526() { return source; }

    /** getAttacker(): the entity responsible. */
    public class_1297 method_5529() { return attacker; }

    /** isIn(tag): whether this damage's type is in the damage type tag. */
    public boolean method_48789(class_6862<class_8110> tag) { return tag.members.contains(name); }

    @Override public String toString() {
        return attacker != null ? name + " by " + attacker.method_5477().getString() : name;
    }
}
