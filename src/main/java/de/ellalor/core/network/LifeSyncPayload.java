/*
 * Server-to-client snapshot of a player's lives and partner link. Networking.sendLifeSync swaps
 * null partner UUID and name for empty strings before building it, so the string codec always
 * receives a value.
 */
package de.ellalor.core.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record LifeSyncPayload(int lives, boolean isLinked, String partnerUuid, String partnerName) implements class_8710 {
    public static final class_8710.class_9154<LifeSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ellalor", "sync_life"));
    /**
     * Fields are encoded in declaration order: lives, isLinked, partnerUuid, partnerName.
     * Reordering the record's components means changing this codec too.
     */
    public static final class_9139<class_9129, LifeSyncPayload> CODEC = class_9139.method_56905(class_9135.field_48550, LifeSyncPayload::lives, class_9135.field_48547, LifeSyncPayload::isLinked, class_9135.field_48554, LifeSyncPayload::partnerUuid, class_9135.field_48554, LifeSyncPayload::partnerName, LifeSyncPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
