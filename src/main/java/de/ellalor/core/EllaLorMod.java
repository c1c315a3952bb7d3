/*
 * Sets up the mod when the loader calls onInitialize. It hands three items and two
 * world-generation codecs to class_2378.method_10230 under ellalor ids, calls init on both
 * networking classes, and loads the block, block-entity, entity and screen-handler holder classes.
 * Work that needs a server waits in two lifecycle callbacks. SERVER_STARTED gives each gameplay
 * system the running server and only then adds the commands, and SERVER_STOPPING calls shutdown on
 * four of those systems. LOGGER and the item instances are public statics that the rest of the mod
 * reads from here.
 */
package de.ellalor.core;

import de.ellalor.core.admin.VanishManager;
import de.ellalor.core.anticheat.AntiCheatManager;
import de.ellalor.core.bounty.BountyManager;
import de.ellalor.core.discord.DiscordManager;
import de.ellalor.core.duel.DuelManager;
import de.ellalor.core.dummy.DummyEntity;
import de.ellalor.core.event.EventCompassItem;
import de.ellalor.core.event.EventManager;
import de.ellalor.core.event.FakeLifeTotemItem;
import de.ellalor.core.event.LifeTotemItem;
import de.ellalor.core.finale.FinaleManager;
import de.ellalor.core.itemban.ItemBanManager;
import de.ellalor.core.life.HudManager;
import de.ellalor.core.life.LifeManager;
import de.ellalor.core.network.Networking;
import de.ellalor.core.partner.PartnerManager;
import de.ellalor.core.playtime.PlaytimeManager;
import de.ellalor.core.pvp.KillTracker;
import de.ellalor.core.spawn.BackupSpawnManager;
import de.ellalor.core.spectator.SpectatorManager;
import de.ellalor.core.stats.StatisticsManager;
import de.ellalor.core.supply.SupplyDropManager;
import de.ellalor.core.world.LegendenBiomeSource;
import de.ellalor.core.world.LegendenChunkGenerator;
import de.ellalor.voice.VoiceCommand;
import de.ellalor.voice.VoiceManager;
import de.ellalor.voice.network.VoiceTcpNetworking;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EllaLorMod implements ModInitializer {
    public static final String MOD_ID = "ellalor";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * These are built once, when this class loads, so the same instances already exist when
     * onInitialize passes them to method_10230.
     */
    public static final LifeTotemItem LIFE_TOTEM = new LifeTotemItem();
    public static final FakeLifeTotemItem FAKE_LIFE_TOTEM = new FakeLifeTotemItem();
    public static final EventCompassItem EVENT_COMPASS = new EventCompassItem();

    @Override
    public void onInitialize() {
        // Ids are namespaced with MOD_ID, e.g. "ellalor:life_totem".
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "life_totem"), LIFE_TOTEM);
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "fake_life_totem"),
                FAKE_LIFE_TOTEM);
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "event_compass"), EVENT_COMPASS);

        // Register custom biome source and chunk generator
        class_2378.method_10230(class_7923.field_41156, class_2960.method_60655(MOD_ID, "legenden_biome_source"),
                LegendenBiomeSource.CODEC);
        class_2378.method_10230(class_7923.field_41157, class_2960.method_60655(MOD_ID, "legenden_chunk_generator"),
                LegendenChunkGenerator.CODEC);

        LOGGER.info("Initializing Minecraft Legenden Mod...");

        // Set up networking
        Networking.init();
        // Both networking setups run at mod init, before any server exists, unlike the managers
        // below, which take a MinecraftServer.
        VoiceTcpNetworking.init();

        // The lambda runs only after the server has started, so every call inside gets the live
        // server. The systems are initialised one by one in this order, and commands are added
        // last.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            LOGGER.info("Server started, loading systems...");
            BackupSpawnManager.init(server);
            PlaytimeManager.init(server);
            KillTracker.init(server);
            AntiCheatManager.init(server);
            ItemBanManager.init(server);
            LifeManager.init(server);
            StatisticsManager.init(server);
            VanishManager.init(server);
            EventManager.init(server);
            SupplyDropManager.init(server);
            PartnerManager.init(server);
            BountyManager.init(server);
            // This is the only init call in this callback that takes no server argument.
            DiscordManager.init();
            SpectatorManager.init(server);
            DuelManager.init(server);
            HudManager.init(server);

            // Initialize Finale System
            FinaleManager.init(server);

            // Initialize Voice Chat
            VoiceManager.getInstance().onServerStart(server);

            // Register Commands
            LegendenCommand.register(server);
            // Both calls get the dispatcher from the same server call that
            // LegendenCommand.register uses inside itself, so all three register steps work on one
            // dispatcher.
            VoiceCommand.register(server.method_3734().method_9235());
            LegendenCommand.registerExtra(server.method_3734().method_9235());
        });

        // Runs once the server begins stopping; shutdown is called on only these four systems,
        // with voice chat last.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            LOGGER.info("Server stopping, saving data...");
            BackupSpawnManager.shutdown(server);
            PlaytimeManager.shutdown(server);
            FinaleManager.shutdown(server);
            VoiceManager.getInstance().shutdown(); // Shutdown voice chat
        });

        // Each register() body is empty. Calling it only forces its class to load, which runs the
        // static field initialisers and the method_10230 calls inside them. ModBlocks loads before
        // ModBlockEntities, whose initialiser reads ModBlocks.GRAVE_BLOCK.
        ModBlocks.register();
        ModBlockEntities.register();
        ModEntities.register();
        ModScreenHandlers.register();

        // This reads ModEntities.DUMMY_ENTITY, so it comes after ModEntities.register(). The
        // attribute set comes from DummyEntity.createDummyAttributes().
        FabricDefaultAttributeRegistry.register(ModEntities.DUMMY_ENTITY, DummyEntity.createDummyAttributes());

        LOGGER.info("Minecraft Legenden Mod initialized.");
    }
}
