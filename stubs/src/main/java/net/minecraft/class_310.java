// Stand-in for Minecraft's MinecraftClient (class_310): the one local client of the host.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public class class_310 {
    private static class_310 instance;

    /** world */ public class_638 field_1687;
    /** options */ public final class_315 field_1690 = new class_315();
    /** player */ public class_746 field_1724;
    /** textRenderer */ public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041(427, 240);
    private final class_918 itemRenderer = new class_918();
    private final class_1071 skinProvider = new class_1071();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    class_634 networkHandler;
    class_437 currentScreen;

    class_310() {
        instance = this;
    }

    /** getInstance() */
    public static class_310 method_1551() { return instance; }

    /** Queues a task for the client thread; it runs at the next client tick. */
    public void execute(Runnable task) { tasks.add(task); }

    void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** setScreen(screen): null closes the open screen. */
    public void method_1507(class_437 screen) {
        class_437 old = currentScreen;
        currentScreen = screen;
        if (old != null) old.removed();
        if (screen == null) {
            if (old != null) Host.out("[client screen] closed " + old.field_22785.getString());
            return;
        }
        screen.init(this, window.scaledWidth, window.scaledHeight);
        Host.out("[client screen] opened " + screen.field_22785.getString());
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, window.scaledWidth, window.scaledHeight);
    }

    /** getCurrentServerEntry(): none, the server is integrated. */
    public class_642 method_1558() { return null; }

    /** getNetworkHandler() */
    public class_634 method_1562() { return networkHandler; }

    /** getSkinProvider() */
    public class_1071 method_1582() { return skinProvider; }

    /** getWindow() */
    public class_1041 method_22683() { return window; }

    /** getItemRenderer() */
    public class_918 method_1480() { return itemRenderer; }
}
