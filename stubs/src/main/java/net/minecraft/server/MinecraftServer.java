// Stand-in for Minecraft's MinecraftServer: the server's parts, its tick count and its task queue.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_2170;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer {
    private final Path runDir;
    private final Path saveDir;
    private final boolean dedicated;
    private final class_3324 playerManager;
    private final class_2170 commandManager = new class_2170();
    private final class_2995 scoreboard = new class_2995();
    private final class_3312 userCache;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_3218 overworld;
    private int ticks;
    private volatile boolean running = true;

    /** Host side: a server with its run and save folders. */
    public MinecraftServer(Path runDir, Path saveDir, boolean dedicated) {
        this.runDir = runDir;
        this.saveDir = saveDir;
        this.dedicated = dedicated;
        this.playerManager = new class_3324(this, runDir);
        this.userCache = new class_3312(runDir.resolve("usercache.json"));
    }

    /** Host side. */
    public void setOverworld(class_3218 world) { this.overworld = world; }

    /** Host side: counts one tick. */
    public void countTick() { ticks++; }

    /** Host side: runs every task queued with execute, including tasks those tasks queue. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** Host side. */
    public void stop() { running = false; }

    public Path runDir() { return runDir; }

    /** Queues a task for the server thread; it runs at the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** getSavePath(path) */
    public Path method_27050(class_5218 path) { return path.resolveIn(saveDir); }

    /** getOverworld() */
    public class_3218 method_30002() { return overworld; }

    /** getWorlds() */
    public Iterable<class_3218> method_3738() { return List.of(overworld); }

    /** getCommandManager() */
    public class_2170 method_3734() { return commandManager; }

    /** getPlayerManager() */
    public class_3324 method_3760() { return playerManager; }

    /** getTicks() */
    public int method_3780() { return ticks; }

    /** getUserCache() */
    public class_3312 method_3793() { return userCache; }

    /** isRunning() */
    public boolean method_3806() { return running; }

    /** isDedicated() */
    public boolean method_3816() { return dedicated; }

    /** getScoreboard() */
    public class_2995 method_3845() { return scoreboard; }
}
