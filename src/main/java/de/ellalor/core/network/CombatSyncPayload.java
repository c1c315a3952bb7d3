/*
 * Server-to-client message telling a player whether they are in combat and for how many seconds.
 * Networking registers it and sends it through sendCombatSync. The codec writes inCombat before
 * durationSeconds, and reads them back in that order.
 */
package de.ellalor.core.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CombatSyncPayload(boolean inCombat, int durationSeconds) implements class_8710 {
    /**
     * Channel id ellalor:sync_combat; the receiving side must register the same id.
     */
    public static final class_8710.class_9154<CombatSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ellalor", "sync_combat"));
    public static final class_9139<class_9129, CombatSyncPayload> CODEC = class_9139.method_56435(class_9135.field_48547, CombatSyncPayload::inCombat, class_9135.field_48550, CombatSyncPayload::durationSeconds, CombatSyncPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
