// Stand-in for Minecraft (not served here): MinecraftServer, with three worlds, players, user cache, ban
// list, scoreboard, 20 ticks a second and a task queue that any thread may add to.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each tick in this stub fires only END_SERVER_TICK. Fabric API also fires START_SERVER_TICK at
 * the start of every server tick, and this stub never fires it.
 */
public class MinecraftServer {
    private static final long TICK_NANOS = 50_000_000L;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_3312 userCache = new class_3312();
    private final class_2995 scoreboard = new class_2995();
    private final AtomicLong taskCount = new AtomicLong();
    private final BlockingQueue<Task> tasks = new PriorityBlockingQueue<>();
    private final List<Object[]> pendingDisconnects = new ArrayList<>();
    private int ticks;
    private float averageTickTime;
    private volatile boolean running = true;

    public MinecraftServer() {
        for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            worlds.put(key, new class_3218(this, key));
        }
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3312 method_3793() {
        return userCache;
    }

    public class_2995 method_3845() {
        return scoreboard;
    }

    public int method_3780() {
        return ticks;
    }

    public float method_54832() {
        return averageTickTime;
    }

    public int method_3802() {
        return 20;
    }

    public Path method_27050(class_5218 path) {
        return Paths.get("world").resolve(path.relativePath);
    }

    /** CommandOutput.sendMessage: the server's own log, which the console shows. */
    public void method_43496(class_2561 message) {
        Main.print("console", message.getString());
    }

    /** Runs the task on the server thread, after what it is doing now. */
    public void execute(Runnable task) {
        tasks.add(new Task(0, taskCount.incrementAndGet(), task));
    }

    /** A console line runs once the tasks queued before or by the lines before it have run. */
    public void executeConsoleLine(Runnable task) {
        tasks.add(new Task(1, taskCount.incrementAndGet(), task));
    }

    /** Stops the server, from any thread. */
    public void method_3747(boolean waitForShutdown) {
        // The argument is ignored in this stub, so the call never blocks. The real stop, given
        // true, waits for the server thread to finish.
        running = false;
        execute(() -> { });
    }

    /** A disconnect takes effect after the current command or tick, then DISCONNECT fires. */
    public void disconnect(class_3222 player, class_2561 reason) {
        synchronized (pendingDisconnects) {
            pendingDisconnects.add(new Object[] {player, reason});
        }
    }

    void flushDisconnects() {
        while (true) {
            Object[] next;
            synchronized (pendingDisconnects) {
                if (pendingDisconnects.isEmpty()) {
                    return;
                }
                next = pendingDisconnects.remove(0);
            }
            class_3222 player = (class_3222) next[0];
            if (playerManager.method_14571().remove(player)) {
                String name = player.method_7334().getName();
                Main.print(name, "(disconnected) " + ((class_2561) next[1]).getString());
                player.method_51469().removeEntity(player);
                Main.print("console", name + " left the game");
                ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
            }
        }
    }

    public void tick() {
        long start = System.nanoTime();
        ticks++;
        worlds.values().forEach(class_3218::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        flushDisconnects();
        averageTickTime = averageTickTime * 0.8F + (System.nanoTime() - start) / 1_000_000.0F * 0.2F;
    }

    private void runTask(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            Main.print("console", "(error) " + e);
            e.printStackTrace();
        }
        flushDisconnects();
    }

    /** Ticks 20 times a second and runs queued tasks between ticks until stopped. */
    public void runLoop() {
        long nextTick = System.nanoTime();
        while (running) {
            long now = System.nanoTime();
            if (now >= nextTick) {
                tick();
                nextTick = Math.max(nextTick + TICK_NANOS, now - TICK_NANOS * 20);
                continue;
            }
            try {
                Task task = tasks.poll(nextTick - now, TimeUnit.NANOSECONDS);
                if (task != null) {
                    runTask(task.runnable());
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private record Task(int priority, long order, Runnable runnable) implements Comparable<Task> {
        @Override
        public int compareTo(Task other) {
            return priority != other.priority ? Integer.compare(priority, other.priority) : Long.compare(order, other.order);
        }
    }
}
