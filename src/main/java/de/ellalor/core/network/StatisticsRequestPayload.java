/*
 * Empty client-to-server request asking for the sender's statistics. Its codec writes no bytes and
 * always decodes to one shared instance. Networking answers it with a StatisticsSyncPayload.
 */
package de.ellalor.core.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record StatisticsRequestPayload() implements class_8710 {
    public static final class_8710.class_9154<StatisticsRequestPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ellalor", "stats_req"));
    public static final class_9139<class_9129, StatisticsRequestPayload> CODEC = class_9139.method_56431(new StatisticsRequestPayload());
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
