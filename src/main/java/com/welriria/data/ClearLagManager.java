/*
 * Keeps clear-lag settings in config/welriria_clearlag.json and, while enabled, runs a periodic
 * task that warns players and then removes class_1542 entities from the server's worlds. The
 * single instance loads the file once on creation, and enableClearLag and disableClearLag write it
 * back on every change while starting or cancelling the task. Each periodic run queues three
 * one-shot steps on the same scheduler, and each step hands its work to the server thread through
 * server.execute. nextClearTime is shared between the periodic task and getSecondsUntilNextClear.
 */
package com.welriria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.StreamSupport;

import net.minecraft.class_1542;
import net.minecraft.server.MinecraftServer;

public class ClearLagManager {
    private static ClearLagManager instance;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private File dataFile;
    private ClearLagData data = new ClearLagData();
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> clearTask;
    /**
     * Epoch milliseconds of the next periodic run; 0 means no schedule, which
     * getSecondsUntilNextClear reports as 0 seconds.
     */
    private long nextClearTime = 0;
    
    // Data structure to store clearlag settings
    private static class ClearLagData {
        public boolean enabled = false;
        public int intervalMinutes = 5; // Default interval: 5 minutes
    }
    
    private ClearLagManager() {
        dataFile = new File("config/welriria_clearlag.json");
        // One thread runs the periodic task and every one-shot step it queues, so the steps of a
        // run fire in delay order.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Only the settings are loaded here. WelriRia resumes a saved enabled=true schedule when
        // the server starts.
        loadData();
    }
    
    public static ClearLagManager getInstance() {
        if (instance == null) {
            instance = new ClearLagManager();
        }
        return instance;
    }
    
    /**
     * An empty file makes Gson return null and a read or parse error is only printed; both keep
     * the defaults in memory and leave the file as it is. Only a missing file is written out with
     * the defaults (disabled, 5 minutes).
     */
    private void loadData() {
        if (!dataFile.getParentFile().exists()) {
            dataFile.getParentFile().mkdirs();
        }
        
        if (dataFile.exists()) {
            try (FileReader reader = new FileReader(dataFile)) {
                ClearLagData loaded = gson.fromJson(reader, ClearLagData.class);
                if (loaded != null) {
                    data = loaded;
                }
            } catch (IOException | JsonParseException e) {
                System.err.println("Error loading clearlag data: " + e.getMessage());
            }
        } else {
            saveData();
        }
    }
    
    private void saveData() {
        try (FileWriter writer = new FileWriter(dataFile)) {
            gson.toJson(data, writer);
        } catch (IOException e) {
            System.err.println("Error saving clearlag data: " + e.getMessage());
        }
    }
    
    /**
     * intervalMinutes must be positive, since scheduleAtFixedRate throws IllegalArgumentException
     * for a period of zero or less, after the settings are saved. With 5, warnings go out at 5:00
     * and 5:20 and the clear at 5:30, then again from 10:00.
     */
    public void enableClearLag(int intervalMinutes, MinecraftServer server) {
        data.enabled = true;
        data.intervalMinutes = intervalMinutes;
        saveData();
        
        // Cancel existing task if it exists
        if (clearTask != null) {
            // cancel(false) lets a run in progress finish; steps that a run already queued are
            // separate tasks and still fire.
            clearTask.cancel(false);
        }
        
        // Set the next clear time
        nextClearTime = System.currentTimeMillis() + (intervalMinutes * 60 * 1000L);
        
        // Schedule the recurring task
        clearTask = scheduler.scheduleAtFixedRate(() -> {
            // Update the next clear time
            nextClearTime = System.currentTimeMillis() + (intervalMinutes * 60 * 1000L);
            
            // Broadcast warning messages
            scheduler.schedule(() -> server.execute(() -> {
                // These broadcasts are posted to the server thread, which owns the player list.
                server.method_3760().method_43514(net.minecraft.class_2561.method_43470(
                    "§e[Valx' Essential] Warning: Items will be cleared in 30 seconds!"), false);
            }), 0, TimeUnit.SECONDS);
            
            // Sent 20 s after the first warning, leaving 10 s until the clear queued at 30 s.
            scheduler.schedule(() -> server.execute(() -> {
                server.method_3760().method_43514(net.minecraft.class_2561.method_43470(
                    "§e[Valx' Essential] Warning: Items will be cleared in 10 seconds!"), false);
            }), 20, TimeUnit.SECONDS);
            
            // Clear items after warnings
            scheduler.schedule(() -> server.execute(() -> {
                // The clear also runs on the server thread, which ticks the worlds' entities.
                int clearedCount = clearItemsNow(server);
                server.method_3760().method_43514(net.minecraft.class_2561.method_43470(
                    "§a[Valx' Essential] Cleared " + clearedCount + " items from all dimensions"), false);
            }), 30, TimeUnit.SECONDS);
            
        }, intervalMinutes, intervalMinutes, TimeUnit.MINUTES);
    }
    
    public void disableClearLag() {
        data.enabled = false;
        saveData();
        
        // Cancel the scheduled task
        if (clearTask != null) {
            clearTask.cancel(false);
            clearTask = null;
        }
        
        // Reset the next clear time
        nextClearTime = 0;
    }
    
    /**
     * Counts with an AtomicInteger because the lambdas cannot assign a local variable; returns the
     * number removed over all worlds, or 0.
     */
    public int clearItemsNow(MinecraftServer server) {
        AtomicInteger clearedCount = new AtomicInteger(0);
        
        // Clear item entities in all worlds
        server.method_3738().forEach(world -> {
            // A copy, because removing an entity while iterating the world's own list breaks it.
            StreamSupport.stream(world.method_27909().spliterator(), false).toList().forEach(entity -> {
                if (entity instanceof class_1542) {
                    entity.method_31472();
                    clearedCount.incrementAndGet();
                }
            });
        });
        
        return clearedCount.get();
    }
    
    public boolean isEnabled() {
        return data.enabled;
    }
    
    public int getIntervalMinutes() {
        return data.intervalMinutes;
    }
    
    /**
     * Counts down to the next periodic run, when the first warning goes out; the clear follows 30
     * s later. Integer division drops the remainder: 59,999 ms gives 59, and a past time gives 0.
     */
    public long getSecondsUntilNextClear() {
        if (!data.enabled || nextClearTime == 0) {
            return 0;
        }
        
        long diff = nextClearTime - System.currentTimeMillis();
        return Math.max(0, diff / 1000);
    }
    
    public void shutdown() {
        if (scheduler != null) {
            // Under the executor's default policy the periodic task stops repeating, while
            // one-shot steps already queued still run.
            scheduler.shutdown();
        }
    }
}
