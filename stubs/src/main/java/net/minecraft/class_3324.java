// Stand-in for Minecraft's PlayerManager (class_3324): the online players, the ban list and broadcasts.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();
    private final class_3335 banList;

    public class_3324(MinecraftServer server, Path runDir) {
        this.banList = new class_3335(runDir.resolve("banned-players.json"));
    }

    List<class_3222> players() { return players; }

    /** getUserBanList() */
    public class_3335 method_14563() { return banList; }

    /** getPlayerList() */
    public List<class_3222> method_14571() { return players; }

    /** getPlayer(name), ignoring case */
    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.name().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** getPlayer(uuid) */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    /** broadcast(message, overlay) */
    public void method_43514(class_2561 message, boolean overlay) {
        // Prints one line instead of sending the message to each online player, as the game's
        // class does.
        Host.out((overlay ? "[broadcast actionbar] " : "[broadcast] ") + Host.render(message));
    }
}
