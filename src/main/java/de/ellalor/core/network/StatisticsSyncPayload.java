/*
 * Server-to-client reply holding the player's playtime, playtime limit, lives, link state, partner
 * name and PvP kill and death counts. The codec is written by hand. The buffer carries no field
 * names, so the encoder and the decoder must handle the seven fields in exactly the same order.
 */
package de.ellalor.core.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record StatisticsSyncPayload(long playtimeSeconds, int playtimeLimitMinutes, int lives, boolean isLinked, String partnerName, int pvpKills, int pvpDeaths) implements class_8710 {
    public static final class_8710.class_9154<StatisticsSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ellalor", "stats_sync"));
    public static final class_9139<class_9129, StatisticsSyncPayload> CODEC = class_9139.method_56438(
            (StatisticsSyncPayload value, class_9129 buf) -> {
                buf.method_10791(value.playtimeSeconds);
                buf.method_10804(value.playtimeLimitMinutes);
                buf.method_10804(value.lives);
                buf.method_52964(value.isLinked);
                buf.method_10814(value.partnerName);
                buf.method_10804(value.pvpKills);
                buf.method_10804(value.pvpDeaths);
            },
            (class_9129 buf) -> new StatisticsSyncPayload(buf.method_10792(), buf.method_10816(), buf.method_10816(), buf.readBoolean(), buf.method_19772(), buf.method_10816(), buf.method_10816())
    );
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
