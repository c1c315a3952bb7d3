/*
 * Sets up the mod's client side once at startup: voice start-up and keys, the grave render layer,
 * HUD overlays, entity, block-entity and screen renderers, network receivers, a per-tick handler
 * and one client command. The public static fields hold the client's copy of server state.
 * Receivers write these fields on the client thread, and the tick handler then counts the combat
 * and video timers down. Keys and received statistics close a round trip: a key press sends a
 * request, and the reply opens a statistics screen. VoiceKeybindings.init() must run before the
 * tick handler reads its keys, which holds because registration happens in the same method.
 */
package de.ellalor.client;

import de.ellalor.client.gui.GraveScreen;
import de.ellalor.client.gui.SupplyDropScreen;
import de.ellalor.client.render.DummyEntityRenderer;
import de.ellalor.client.render.GraveBlockRenderer;
import de.ellalor.client.ui.LifeHudOverlay;
import de.ellalor.client.ui.StatisticsScreen;
import de.ellalor.client.ui.VideoOverlay;
import de.ellalor.client.ui.VoiceHudOverlay;
import de.ellalor.client.ui.VoiceMenuScreen;
import de.ellalor.client.ui.VoiceSettingsScreen;
import de.ellalor.core.ModBlockEntities;
import de.ellalor.core.ModBlocks;
import de.ellalor.core.ModEntities;
import de.ellalor.core.ModScreenHandlers;
import de.ellalor.core.network.CombatSyncPayload;
import de.ellalor.core.network.LifeSyncPayload;
import de.ellalor.core.network.StatisticsRequestPayload;
import de.ellalor.core.network.StatisticsSyncPayload;
import de.ellalor.core.network.VideoPlayPayload;
import de.ellalor.voice.VoiceManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3929;
import net.minecraft.class_5616;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main client entry point for the Minecraft Helden mod.
 * Handles client-side initialization, rendering, networking, and UI.
 */
public class EllaLorClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("ellalor-client");

    /**
     * Starts at 3 until the first LifeSyncPayload overwrites it along with the link and partner
     * fields.
     */
    public static int clientLives = 3;
    public static boolean clientIsLinked = false;
    public static String clientPartnerUuid = "";
    public static String clientPartnerName = "";
    /**
     * clientCombatTime counts whole seconds; the tick handler lowers it and clears clientInCombat
     * when it reaches zero.
     */
    public static boolean clientInCombat = false;
    public static int clientCombatTime = 0;

    // Video State
    public static boolean isPlayingVideo = false;
    public static String currentVideoId = "";
    public static int videoTick = 0;
    public static final int VIDEO_FRAME_RATE = 1; // 1 tick per frame

    /**
     * This key is registered further down in onInitializeClient, separately from the keys in
     * VoiceKeybindings.
     */
    private static final class_304 STATS_KEY = new class_304("key.ellalor.stats",
            75, "category.ellalor");

    @Override
    public void onInitializeClient() {
        VoiceManager.getInstance().onClientStart();
        VoiceKeybindings.init();

        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GRAVE_BLOCK, class_1921.method_23581());

        // HUD Overlays
        HudRenderCallback.EVENT.register(new LifeHudOverlay());
        // HUD callbacks draw in the order they were registered, so the video overlay goes on top
        // of the life and voice overlays.
        HudRenderCallback.EVENT.register(new VoiceHud());
        HudRenderCallback.EVENT.register(new VoiceHudOverlay());
        HudRenderCallback.EVENT.register(new VideoOverlay()); // Video Overlay as HUD

        EntityRendererRegistry.register(ModEntities.DUMMY_ENTITY, DummyEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.GRAVE_BLOCK_ENTITY, GraveBlockRenderer::new);
        class_3929.method_17542(ModScreenHandlers.GRAVE_SCREEN_HANDLER, GraveScreen::new);
        class_3929.method_17542(ModScreenHandlers.SUPPLY_DROP_SCREEN_HANDLER, SupplyDropScreen::new);

        // Draw the video on top of open screens as well
        ScreenEvents.AFTER_INIT.register((client, screen, screenWidth, screenHeight) -> {
            // AFTER_INIT fires each time a screen is initialised, including after a resize. So the
            // width and height captured here match the screen's current size.
            ScreenEvents.afterRender(screen).register((currentScreen, context, mouseX, mouseY, tickDelta) -> {
                if (isPlayingVideo) {
                    VideoOverlay.renderVideo(context, screenWidth, screenHeight);
                }
            });
        });

        // Networking
        ClientPlayNetworking.registerGlobalReceiver(LifeSyncPayload.ID, (payload, context) -> {
            // execute runs the update on the client's main thread, the same thread where the tick
            // handler and renderers read these fields.
            context.client().execute(() -> {
                EllaLorClient.clientLives = payload.lives();
                EllaLorClient.clientIsLinked = payload.isLinked();
                EllaLorClient.clientPartnerUuid = payload.partnerUuid();
                EllaLorClient.clientPartnerName = payload.partnerName();
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(VideoPlayPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                LOGGER.info("Starting Video: " + payload.videoId());
                isPlayingVideo = true;
                currentVideoId = payload.videoId();
                // Resetting the counter restarts timing even if another video was still playing.
                videoTick = 0;
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(CombatSyncPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                LOGGER.info("Received Combat Sync: InCombat=" + payload.inCombat() + ", Duration="
                        + payload.durationSeconds());
                clientInCombat = payload.inCombat();
                clientCombatTime = payload.durationSeconds();
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(StatisticsSyncPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // Screens are opened only on the client thread, so the server's reply to the stats
                // key is shown inside execute.
                context.client().method_1507(new StatisticsScreen(payload));
            });
        });

        // Keybindings
        KeyBindingHelper.registerKeyBinding(STATS_KEY);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop repeats while method_1436 reports a press, so every press queued since the
            // last tick is handled, not just one.
            while (STATS_KEY.method_1436()) {
                ClientPlayNetworking.send(new StatisticsRequestPayload());
            }
            while (VoiceKeybindings.KEY_VOICE_MENU.method_1436()) {
                client.method_1507(new VoiceMenuScreen());
            }
            while (VoiceKeybindings.KEY_MUTE.method_1436()) {
                // Reads the current state and flips it, so each press toggles between muted and
                // unmuted. The § codes colour the message red or green.
                boolean newState = !VoiceManager.getInstance().isMicrophoneMuted();
                VoiceManager.getInstance().setMicrophoneMuted(newState);
                client.field_1724.method_7353(
                        class_2561.method_43470(newState ? "§cMicrophone Muted" : "§aMicrophone Unmuted"), true);
            }

            // Client-side Combat Timer
            if (clientInCombat && clientCombatTime > 0) {
                // The countdown is tied to world time rather than counting ticks since the sync
                // arrived. For example, 10 seconds received at world time 1005 first drops to 9 at
                // 1020 and reaches 0 at 1200, clearing the combat flag.
                long worldTime = client.field_1687 != null ? client.field_1687.method_8510() : 0;
                if (worldTime % 20 == 0) {
                    clientCombatTime--;
                    if (clientCombatTime <= 0) {
                        clientInCombat = false;
                        clientCombatTime = 0;
                    }
                }
            }

            if (isPlayingVideo) {
                videoTick++;
                // Length in ticks, one frame per tick. heart_loss stops after 57 ticks and
                // linked_loss after 65; any other id runs for 200.
                int maxFrames = 200; // Default length in ticks
                if ("linked_loss".equals(currentVideoId))
                    maxFrames = 65;
                else if ("heart_loss".equals(currentVideoId))
                    maxFrames = 57;

                if (videoTick >= maxFrames) {
                    isPlayingVideo = false;
                }
            }
        });

        // Client Commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Opens the screen through execute instead of directly inside the command callback.
            // Returning 1 reports one success to Brigadier.
            dispatcher.register(ClientCommandManager.literal("voicesettings").executes(context -> {
                context.getSource().getClient().execute(() -> {
                    context.getSource().getClient().method_1507(new VoiceSettingsScreen(null));
                });
                return 1;
            }));
        });
    }
}
