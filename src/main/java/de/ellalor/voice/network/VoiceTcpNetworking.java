/*
 * Carries the voice secret, the UDP port and the group membership from server to client over the
 * game connection, as opposed to the UDP voice path. init registers both payload types with their
 * codecs, and Fabric needs that before initClient can register receivers for them. Each receiver
 * moves its work onto the client's thread with execute. There it either starts the UDP voice
 * connection with the received secret and port, or replaces the client's group table.
 */
package de.ellalor.voice.network;

import de.ellalor.voice.VoiceGroupManager;
import de.ellalor.voice.VoiceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class VoiceTcpNetworking {

    public static void init() {
        PayloadTypeRegistry.playS2C().register(VoiceSecretPayload.ID, VoiceSecretPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(GroupListPayload.ID, GroupListPayload.CODEC);
    }

    public static void initClient() {
        ClientPlayNetworking.registerGlobalReceiver(VoiceSecretPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                System.out.println("[VoiceChat] Received voice secret");
                VoiceManager.getInstance().connectVoice(payload.secret, payload.port); 
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(GroupListPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                VoiceGroupManager.getInstance().updateClientGroups(payload.groups);
            });
        });
    }

    /**
     * The codec writes secret first and port second and reads them back in that order into the
     * constructor. Reordering the pair would change the wire format on both sides.
     */
    public static record VoiceSecretPayload(UUID secret, int port) implements class_8710 {
        public static final class_8710.class_9154<VoiceSecretPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ellalor", "voice_secret"));
        public static final class_9139<class_9129, VoiceSecretPayload> CODEC = class_9139.method_56435(
            class_4844.field_48453, VoiceSecretPayload::secret,
            class_9135.field_49675, VoiceSecretPayload::port,
            VoiceSecretPayload::new
        );
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public static record GroupListPayload(Map<String, List<UUID>> groups) implements class_8710 {
        public static final class_8710.class_9154<GroupListPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ellalor", "voice_group_list"));
        /**
         * The decoded map and its lists are built with the LinkedHashMap and ArrayList factories.
         * Each group name keeps its list of member UUIDs.
         */
        public static final class_9139<class_9129, GroupListPayload> CODEC = class_9139.method_56434(
            class_9135.method_56377(LinkedHashMap::new, class_9135.field_48554, class_9135.method_56376(ArrayList::new, class_4844.field_48453)), 
            GroupListPayload::groups,
            GroupListPayload::new
        );
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
