// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player as the client sees it.
package net.minecraft;

public class class_746 extends class_1657 {
    /** networkHandler */ public final class_634 field_3944;
    final class_3222 serverPlayer;

    class_746(class_638 world, class_3222 serverPlayer, class_634 networkHandler) {
        super(world, serverPlayer.method_7334());
        this.serverPlayer = serverPlayer;
        this.field_3944 = networkHandler;
        syncFromServer();
    }

    /** The server's position updates for the local player. */
    void syncFromServer() {
        method_5808(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321(),
                serverPlayer.method_36454(), serverPlayer.method_36455());
    }

    @Override public void method_7353(class_2561 message, boolean overlay) {
        Host.out((overlay ? "[client actionbar] " : "[client chat] ") + Host.render(message));
    }
}
