package com.welriria.data;

import com.welriria.config.ConfigManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

/**
 * Static-only state: one scheduler, one server reference and the interval settings, all mirrored
 * into ConfigManager.
 */
public class AutoRestartManager {
    private static ScheduledExecutorService scheduler;
    private static MinecraftServer server;
    private static boolean isEnabled = false;
    private static int restartIntervalHours = 6;
    private static int restartIntervalMinutes = 0;
    private static String currentUnit = "hours"; // "hours" or "minutes"
    
    /**
     * Initialize the auto-restart manager
     */
    public static void initialize(MinecraftServer minecraftServer) {
        server = minecraftServer;
        // Each call creates a new single-thread scheduler.
        scheduler = Executors.newScheduledThreadPool(1);
        
        // Load saved configuration: the interval goes to the field of the unit saved with it.
        currentUnit = ConfigManager.getAutoRestartUnit();
        if (currentUnit.equals("minutes")) {
            restartIntervalMinutes = ConfigManager.getAutoRestartInterval();
        } else {
            restartIntervalHours = ConfigManager.getAutoRestartInterval();
        }
        isEnabled = ConfigManager.isAutoRestartEnabled();
        
        if (isEnabled) {
            scheduleRestart();
        }
    }
    
    /**
     * Enable auto-restart with the specified interval in hours
     */
    public static void enableHours(int intervalHours) {
        // Create a new scheduler, cancelling the pending chain of the old one, so only the new
        // interval runs
        if (scheduler != null) {
            // A shut-down executor rejects new tasks, so it is replaced whatever its state.
            scheduler.shutdownNow();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        
        restartIntervalHours = intervalHours;
        restartIntervalMinutes = 0;
        currentUnit = "hours";
        isEnabled = true;
        
        // Save configuration
        ConfigManager.setAutoRestartEnabled(true);
        ConfigManager.setAutoRestartInterval(intervalHours, "hours");
        
        scheduleRestart();
    }
    
    /**
     * Enable auto-restart with the specified interval in minutes
     */
    public static void enableMinutes(int intervalMinutes) {
        // Create a new scheduler, cancelling the pending chain of the old one, so only the new
        // interval runs
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        
        restartIntervalMinutes = intervalMinutes;
        restartIntervalHours = 0;
        currentUnit = "minutes";
        isEnabled = true;
        
        // Save configuration
        ConfigManager.setAutoRestartEnabled(true);
        ConfigManager.setAutoRestartInterval(intervalMinutes, "minutes");
        
        scheduleRestart();
    }
    
    /**
     * Disable auto-restart
     */
    public static void disable() {
        // Clearing the flag stops a warning chain that is already running at its first step, which
        // checks isEnabled; shutdownNow below drops the tasks still pending.
        isEnabled = false;
        
        // Save configuration
        ConfigManager.setAutoRestartEnabled(false);
        
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }
    }
    
    /**
     * Schedule the next restart
     */
    private static void scheduleRestart() {
        // Returns quietly after disable() or shutdown(), which also ends the self-rescheduling
        // loop below.
        if (scheduler == null || scheduler.isShutdown()) return;
        
        // Calculate delay in seconds based on the current unit
        long delaySeconds;
        // Any unit other than "minutes" counts as hours. The warning chain starts at delaySeconds
        // - 300. For intervals under 5 minutes that value is negative (2 minutes gives -180), and
        // the executor treats it as zero, so the chain ends 300 s from now.
        if (currentUnit.equals("minutes")) {
            // The product is computed as an int and then widened. For example, 30 minutes gives
            // 1800 s and 6 hours gives 21600 s.
            delaySeconds = restartIntervalMinutes * 60;
        } else {
            delaySeconds = restartIntervalHours * 3600;
        }
        
        // Schedule warning messages
        scheduler.schedule(() -> {
            // Only this first step checks server and isEnabled. Once the chain has started, the
            // later steps run regardless.
            if (server != null && isEnabled) {
                // 5 minute warning
                broadcastMessage("§c[Valx' Essential] Server restart in 5 minutes!");
                // Each offset counts from the previous step: 240 + 30 + 27 + 3 = 300 s. That
                // matches the 300 s subtracted from delaySeconds, so the last step runs at
                // delaySeconds.
                scheduler.schedule(() -> {
                    // 1 minute warning
                    broadcastMessage("§c[Valx' Essential] Server restart in 1 minute!");
                    scheduler.schedule(() -> {
                        // 30 second warning
                        broadcastMessage("§c[Valx' Essential] Server restart in 30 seconds!");
                        scheduler.schedule(() -> {
                            // Final warning
                            broadcastMessage("§c[Valx' Essential] Server restarting now!");
                            scheduler.schedule(() -> {
                                // Execute restart
                                server.execute(() -> {
                                    // Runs on the server thread through server.execute, not on the
                                    // scheduler thread.
                                    server.method_3747(false); // Stop server
                                });
                            }, 3, TimeUnit.SECONDS);
                        }, 27, TimeUnit.SECONDS);
                    }, 30, TimeUnit.SECONDS);
                }, 240, TimeUnit.SECONDS);
            }
        }, delaySeconds - 300, TimeUnit.SECONDS); // Start warnings 5 minutes before restart
        
        // Schedule next restart
        if (isEnabled) {
            // Queued to run at the same moment as the last step, never before the chain ends. It
            // recomputes the delay from the current fields, so a changed interval applies from the
            // next cycle.
            scheduler.schedule(AutoRestartManager::scheduleRestart, Math.max(delaySeconds, 300), TimeUnit.SECONDS);
        }
    }
    
    /**
     * Broadcast a message to all players
     */
    private static void broadcastMessage(String message) {
        if (server != null) {
            // Posted to the server thread because this is called from the scheduler thread.
            server.execute(() -> {
                server.method_3760().method_43514(class_2561.method_43470(message), false);
            });
        }
    }
    
    public static boolean isEnabled() {
        return isEnabled;
    }
    
    public static int getIntervalHours() {
        return restartIntervalHours;
    }
    
    public static int getIntervalMinutes() {
        return restartIntervalMinutes;
    }
    
    public static String getCurrentUnit() {
        return currentUnit;
    }
    
    /**
     * Shutdown the scheduler when the server stops
     */
    public static void shutdown() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }
    }
}
