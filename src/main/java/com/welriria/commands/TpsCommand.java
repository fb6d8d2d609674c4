/*
 * Registers an operator-only /tps command that prints a short performance report. It shows ticks
 * per second derived from the server's average tick time, the tick time itself and JVM heap use,
 * each colour-coded by fixed thresholds. All the work runs inside one try block, so any failure
 * ends in an error message and a 0 result.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

public class TpsCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("tps")
            .requires(source -> source.method_9259(2)) // Requires operator level
            .executes(TpsCommand::showTps));
    }
    
    private static int showTps(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            // Get server and calculate TPS based on tick time
            MinecraftServer server = source.method_9211();

            // Average milliseconds per tick
            double tickTimeMillis = server.method_54832();
            // TPS is 1000 divided by the milliseconds per tick, capped at 20. For example, 40 ms
            // gives 25, shown as 20.00, and 62.5 ms gives 16.00 and turns yellow. A 0 ms average
            // yields infinity in double arithmetic, which the cap also turns into 20.
            double tps = Math.min(1000.0 / tickTimeMillis, 20.0);
            
            String tpsColor;
            if (tps >= 18.0) {
                tpsColor = "§a"; // Green for good TPS
            } else if (tps >= 15.0) {
                tpsColor = "§e"; // Yellow for okay TPS
            } else {
                tpsColor = "§c"; // Red for bad TPS
            }
            
            // MSPT color coding
            String msptColor;
            // At 20 TPS a tick has 50 ms, so anything at or below that is green, and up to 75 ms
            // is yellow.
            if (tickTimeMillis <= 50.0) {
                msptColor = "§a"; // Green for good
            } else if (tickTimeMillis <= 75.0) {
                msptColor = "§e"; // Yellow for okay
            } else {
                msptColor = "§c"; // Red for bad
            }
            
            // Format values to 2 decimal places
            String tpsFormatted = String.format("%.2f", tps);
            String msptFormatted = String.format("%.2f", tickTimeMillis);
            
            // Display formatted performance info
            source.method_9226(() -> class_2561.method_43470("§7§m----------------------------------------"), false);
            source.method_9226(() -> class_2561.method_43470("§6§lServer Performance:"), false);
            source.method_9226(() -> class_2561.method_43470("§7TPS: " + tpsColor + tpsFormatted + " §7/ §a20.0"), false);
            source.method_9226(() -> class_2561.method_43470("§7MSPT: " + msptColor + msptFormatted + "ms §7/ §a50.0ms"), false);
            
            // Add memory info
            Runtime runtime = Runtime.getRuntime();
            // Each value is truncated to whole mebibytes by integer division. Used memory is the
            // currently allocated heap minus its free part, not a share of the maximum.
            long maxMemory = runtime.maxMemory() / 1024 / 1024;
            long totalMemory = runtime.totalMemory() / 1024 / 1024;
            long freeMemory = runtime.freeMemory() / 1024 / 1024;
            long usedMemory = totalMemory - freeMemory;
            
            // Calculate memory usage percentage
            double memoryUsagePercent = ((double)usedMemory / (double)maxMemory) * 100.0;
            
            // Colorize memory usage
            String memColor = memoryUsagePercent > 85 ? "§c" : (memoryUsagePercent > 70 ? "§e" : "§a");
            
            // Usage is measured against the maximum heap, so 3072 MB used of 4096 MB prints 75.0%
            // in yellow, and anything above 85% turns red.
            source.method_9226(() -> class_2561.method_43470("§7Memory: " + memColor + usedMemory + "MB §7/ §f" + maxMemory + "MB §8(" + String.format("%.1f", memoryUsagePercent) + "%)"), false);
            source.method_9226(() -> class_2561.method_43470("§7§m----------------------------------------"), false);
            
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[Valx Essential] Error getting server performance: " + e.getMessage()));
            return 0;
        }
        
        return 1;
    }
}
