/*
 * Enforces a chat slow mode: while SlowModeCommand reports a positive interval, each player may
 * send one chat message per that many seconds. The chat hook hands every sender to checkSlowMode.
 * That method lets exempt senders through, and otherwise compares the clock with the player's last
 * allowed message in lastMessageTime. cleanupPlayer drops a player's entry, and
 * PlayerConnectionEvents calls it on disconnect.
 */
package com.welriria.events;

import com.welriria.WelriRia;
import com.welriria.commands.SlowModeCommand;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class ChatEvents {
    /**
     * Epoch milliseconds of each player's last message that passed the check; blocked messages
     * never write here.
     */
    private static final Map<UUID, Long> lastMessageTime = new ConcurrentHashMap<>();
    
    public static void registerEvents() {
        WelriRia.LOGGER.info("Registering chat events...");
        
        // Returning true lets the message continue and false cancels it; the catch below lets it
        // through on any exception.
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            try {
                // Check slow mode
                if (checkSlowMode(sender)) {
                    return true; // Allow message
                } else {
                    return false; // Block message
                }
            } catch (Exception e) {
                WelriRia.LOGGER.error("Error in chat message event: ", e);
                return true; // Allow message in case of error
            }
        });
        
        WelriRia.LOGGER.info("Chat events registered successfully!");
    }
    
    private static boolean checkSlowMode(class_3222 sender) {
        int slowModeSeconds = SlowModeCommand.getSlowModeSeconds();
        
        // Zero or a negative interval turns the check off without touching the stored times.
        if (slowModeSeconds <= 0) {
            return true; // No slow mode active
        }
        
        // Check if player has operator permissions (level 2 or higher)
        if (sender.method_64475(2)) {
            return true; // Bypass slow mode for operators
        }
        
        UUID playerUuid = sender.method_5667();
        long currentTime = System.currentTimeMillis();
        Long lastTime = lastMessageTime.get(playerUuid);
        
        if (lastTime != null) {
            // Integer division floors the gap. With a 5 second mode, 4.9 s elapsed gives 4, so
            // timeLeft is 1; at 5.0 s it gives 5 and the message passes.
            long timeSinceLastMessage = (currentTime - lastTime) / 1000; // Convert to seconds
            
            if (timeSinceLastMessage < slowModeSeconds) {
                long timeLeft = slowModeSeconds - timeSinceLastMessage;
                sender.method_7353(class_2561.method_43470(
                    "§c§lSlowmode active! §7Wait §f" + timeLeft + "§7 more second" + (timeLeft > 1 ? "s" : "") + " before sending another message."
                ), false);
                // Returning before the put below means a blocked attempt does not restart the
                // wait.
                return false; // Block message
            }
        }
        
        // Update last message time
        lastMessageTime.put(playerUuid, currentTime);
        return true;
    }
    
    // Method to clean up when player disconnects
    public static void cleanupPlayer(UUID playerUuid) {
        lastMessageTime.remove(playerUuid);
    }
}
