// Stand-in for Minecraft's DamageTypeTags (class_8103): the damage type tags the mod checks.
package net.minecraft;

import java.util.Set;

public final class class_8103 {
    /** BYPASSES_INVULNERABILITY: the void and the kill command, by the message ids class_1282 carries. */
    public static final class_6862<class_8110> field_42242 = new class_6862<>("minecraft:bypasses_invulnerability",
            Set.of("outOfWorld", "genericKill"));

    private class_8103() {
    }
}
