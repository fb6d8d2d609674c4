/*
 * Holds a server-wide chat slow-mode delay in static state and exposes it both as an operator
 * command and as static checks for chat handling. The command sets the delay or, with no argument,
 * reports it. canPlayerSendMessage and getTimeUntilNextMessage combine that delay with a
 * per-player map of the last allowed message time. Both the delay and the timestamps are static
 * fields held in memory, so all callers share them and nothing here saves them.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.WelriRia;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class SlowModeCommand {
    
    /**
     * Zero means disabled. The command's argument bounds keep it within 0 to 300 seconds.
     */
    private static int slowModeSeconds = 0;
    /**
     * Stores the time of the last message that was allowed, not the last attempt, so blocked
     * messages do not restart the wait.
     */
    private static final Map<UUID, Long> lastMessageTime = new HashMap<>();
    
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess) {
        // IntegerArgumentType.integer(0, 300) rejects negative or larger values before setSlowMode
        // runs. Permission level 2 applies to both the set and the query form.
        dispatcher.register(
            class_2170.method_9247("slowmode")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(0, 300))
                    .executes(SlowModeCommand::setSlowMode))
                .executes(SlowModeCommand::getSlowMode)
        );
    }
    
    private static int setSlowMode(CommandContext<class_2168> context) {
        try {
            int seconds = IntegerArgumentType.getInteger(context, "seconds");
            class_2168 source = context.getSource();
            
            slowModeSeconds = seconds;
            
            if (seconds == 0) {
                // Clearing the map means that when slow mode is enabled again later, each player's
                // first message passes at once.
                lastMessageTime.clear();
                source.method_9211().method_3760().method_43514(
                    class_2561.method_43470("§8[§aSlowMode§8] §7Slow mode has been §adisabled"), 
                    false
                );
                
                source.method_9226(() -> class_2561.method_43470(
                    "§8[§aSlowMode§8] §7Slow mode disabled"), 
                    true
                );
            } else {
                // Broadcast to every player. The plural check gives "1 second" but "5 seconds".
                source.method_9211().method_3760().method_43514(
                    class_2561.method_43470("§8[§6SlowMode§8] §7Slow mode activated: §f" + seconds + " second" + (seconds > 1 ? "s" : "") + " §7between messages"), 
                    false
                );
                
                source.method_9226(() -> class_2561.method_43470(
                    "§8[§6SlowMode§8] §7Slow mode set to §f" + seconds + " second" + (seconds > 1 ? "s" : "")), 
                    true
                );
            }
            
            WelriRia.LOGGER.info("Slow mode {} by {}", 
                seconds == 0 ? "disabled" : "set to " + seconds + " seconds", 
                source.method_9214());
            
            return 1;
        } catch (Exception e) {
            WelriRia.LOGGER.error("Error executing slowmode command: ", e);
            context.getSource().method_9213(class_2561.method_43470("§cError executing slowmode command"));
            return 0;
        }
    }
    
    private static int getSlowMode(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        if (slowModeSeconds == 0) {
            source.method_9226(() -> class_2561.method_43470("§8[§7SlowMode§8] §7Slow mode is currently §cdisabled"), false);
        } else {
            source.method_9226(() -> class_2561.method_43470("§8[§6SlowMode§8] §7Slow mode is set to §f" + slowModeSeconds + " second" + (slowModeSeconds > 1 ? "s" : "")), false);
        }
        
        return 1;
    }
    
    /**
     * When slow mode is off it returns true without recording anything. Otherwise a player's first
     * message passes and is stamped. Example with a 10 s delay and the last allowed message at
     * time 0: an attempt at 9500 ms is refused and leaves the stamp alone, and one at 10000 ms
     * passes and is stamped anew.
     */
    public static boolean canPlayerSendMessage(UUID playerUuid, String playerName) {
        if (slowModeSeconds <= 0) {
            return true;
        }
        
        long currentTime = System.currentTimeMillis();
        Long lastTime = lastMessageTime.get(playerUuid);
        
        if (lastTime == null) {
            lastMessageTime.put(playerUuid, currentTime);
            return true;
        }
        
        long timeDiff = currentTime - lastTime;
        // The 1000L literal makes the product long arithmetic.
        long requiredWait = slowModeSeconds * 1000L;
        
        if (timeDiff >= requiredWait) {
            lastMessageTime.put(playerUuid, currentTime);
            return true;
        }
        
        return false;
    }
    
    /**
     * Only reads the map and never stamps. Example: a 10 s delay with 3200 ms elapsed returns
     * 6800. Math.max keeps the result at 0 once the wait is over, and a player with no stamp also
     * gets 0.
     */
    public static long getTimeUntilNextMessage(UUID playerUuid) {
        if (slowModeSeconds <= 0) {
            return 0;
        }
        
        Long lastTime = lastMessageTime.get(playerUuid);
        if (lastTime == null) {
            return 0;
        }
        
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastTime;
        long requiredWait = slowModeSeconds * 1000L;
        
        return Math.max(0, requiredWait - timeDiff);
    }
    
    public static int getSlowModeSeconds() {
        return slowModeSeconds;
    }
}
