// Stand-in for Fabric Loader's FabricLoader: the config folder and the environment of this run.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.minecraft.Host;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return Host.configDir(); }

    /** The host always runs the client part too, as an integrated server does. */
    public EnvType getEnvironmentType() { return EnvType.CLIENT; }
}
