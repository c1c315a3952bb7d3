// Stand-in for Minecraft's TrackedDataHandlerRegistry (class_2943): the synced value types.
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

public final class class_2943 {
    /** OPTIONAL_UUID */ public static final class_2941<Optional<UUID>> field_13313 = new class_2941<>();
    /** STRING */ public static final class_2941<String> field_13326 = new class_2941<>();
    /** INTEGER */ public static final class_2941<Integer> field_13327 = new class_2941<>();

    private class_2943() {
    }
}
