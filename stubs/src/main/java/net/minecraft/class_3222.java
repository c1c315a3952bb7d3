// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a connected player on the server.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    final MinecraftServer server;
    /** interactionManager */ public final class_3225 field_13974 = new class_3225();
    /** networkHandler */ public class_3244 field_13987;
    int permissionLevel;
    boolean disconnected;
    private int syncId;

    class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
        this.field_13987 = new class_3244(this);
    }

    @Override public MinecraftServer method_5682() { return server; }

    @Override public boolean method_5687(int level) { return permissionLevel >= level; }

    @Override public boolean method_7325() { return field_13974.gameMode == class_1934.field_9219; }

    @Override public boolean method_7337() { return field_13974.gameMode == class_1934.CREATIVE; }

    /** isDisconnected() */
    public boolean method_14239() { return disconnected; }

    /** getServerWorld() */
    public class_3218 method_51469() { return (class_3218) world; }

    /** getSpawnPointPosition(): nobody has set a bed or anchor in the stand-in. */
    public class_2338 method_26280() { return null; }

    /** changeGameMode(mode) */
    public boolean method_7336(class_1934 mode) {
        if (field_13974.gameMode == mode) return false;
        field_13974.gameMode = mode;
        // The game's class also updates abilities and tells clients; here the only effect beyond
        // the field is this printed line.
        Host.out("[gamemode -> " + name() + "] " + mode);
        return true;
    }

    /** teleport(world, x, y, z, yaw, pitch) */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        method_48105(world, x, y, z, java.util.Set.of(), yaw, pitch);
    }

    @Override public boolean method_48105(class_3218 world, double x, double y, double z, java.util.Set<?> flags, float yaw, float pitch) {
        super.method_48105(world, x, y, z, flags, yaw, pitch);
        Host.out(String.format(java.util.Locale.ROOT, "[teleport] %s -> %.2f %.2f %.2f", name(), x, y, z));
        return true;
    }

    @Override public void method_7353(class_2561 message, boolean overlay) {
        Host.out((overlay ? "[actionbar -> " : "[chat -> ") + name() + "] " + Host.render(message));
    }

    @Override public OptionalInt method_17355(class_3908 factory) {
        if (field_7512 != field_7498) method_7346();
        syncId = syncId % 100 + 1;
        class_1703 handler = factory.createMenu(syncId, inventory, this);
        // A spectator gets no "cannot open" action-bar message here, unlike the game's class,
        // which sends one before returning empty.
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        Host.screenOpened(this, handler, factory.method_5476());
        return OptionalInt.of(syncId);
    }

    @Override public void method_7346() {
        boolean open = field_7512 != field_7498;
        super.method_7346();
        if (open) Host.screenClosed(this);
    }

    String name() { return profile.getName(); }
}
