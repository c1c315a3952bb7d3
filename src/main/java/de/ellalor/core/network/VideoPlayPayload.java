/*
 * Server-to-client message carrying a single video identifier string, built by
 * Networking.sendVideoPlay. It travels on channel ellalor:video_play, and its codec encodes just
 * that one string.
 */
package de.ellalor.core.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record VideoPlayPayload(String videoId) implements class_8710 {
    public static final class_8710.class_9154<VideoPlayPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ellalor", "video_play"));
    public static final class_9139<class_9129, VideoPlayPayload> CODEC = class_9139.method_56434(class_9135.field_48554, VideoPlayPayload::videoId, VideoPlayPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
