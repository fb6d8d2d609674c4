package com.welriria.events;

import com.welriria.data.ModerationManager;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Blocks public chat and private-message commands for muted players, keyed by player name.
 */
public class ModerationEvents {
    
    public static void registerEvents() {
        // Handle muted players trying to chat
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            // Returning false here blocks the message for every listener on this event.
            ModerationManager modManager = ModerationManager.getInstance();
            if (modManager.isPlayerMuted(sender.method_5477().getString())) {
                ModerationManager.MuteData muteData = modManager.getMuteData(sender.method_5477().getString());
                // When mute details are missing the player is still blocked, just without a reason
                // shown.
                if (muteData != null) {
                    if (muteData.isPermanent()) {
                        sender.method_7353(class_2561.method_43470(
                            "§c[ValxEssential] You are permanently muted! Reason: " + muteData.reason
                        ), false);
                    } else {
                        long timeLeft = muteData.muteUntil - System.currentTimeMillis();
                        String timeLeftFormatted = ModerationManager.formatDuration(timeLeft);
                        sender.method_7353(class_2561.method_43470(
                            "§c[ValxEssential] You are muted for " + timeLeftFormatted + "! Reason: " + muteData.reason
                        ), false);
                    }
                }
                // Blocked whether or not the notice above was sent.
                return false; // Block the chat message
            }
            return true; // Allow the chat message
        });
        
        // Handle muted players trying to send private messages. Fabric fires this only for the
        // message that /say, /me or /teammsg broadcasts, so MessageCommand checks the mute for
        // /msg, /tell, /reply and /r itself.
        ServerMessageEvents.ALLOW_COMMAND_MESSAGE.register((message, source, params) -> {
            // Only player sources are checked; console and other sources always pass.
            if (source.method_43737()) { // Check if it's a player
                class_3222 player = source.method_44023();
                ModerationManager modManager = ModerationManager.getInstance();
                
                // Check if the command is a private message command
                String commandName = message.method_46291().getString().toLowerCase().split(" ", 2)[0];
                // The command word is lowercased first, so "/MSG" matches as well.
                if ((commandName.equals("/msg") || commandName.equals("/tell") || 
                     commandName.equals("/whisper") || commandName.equals("/w"))) {
                    
                    // Other commands from muted players are not affected.
                    if (modManager.isPlayerMuted(player.method_5477().getString())) {
                        ModerationManager.MuteData muteData = modManager.getMuteData(player.method_5477().getString());
                        if (muteData != null) {
                            if (muteData.isPermanent()) {
                                player.method_7353(class_2561.method_43470(
                                    "§c[ValxEssential] You are permanently muted! Reason: " + muteData.reason
                                ), false);
                            } else {
                                long timeLeft = muteData.muteUntil - System.currentTimeMillis();
                                String timeLeftFormatted = ModerationManager.formatDuration(timeLeft);
                                player.method_7353(class_2561.method_43470(
                                    "§c[ValxEssential] You are muted for " + timeLeftFormatted + "! Reason: " + muteData.reason
                                ), false);
                            }
                        }
                        return false; // Block the private message
                    }
                }
            }
            return true; // Allow all other commands
        });
    }
}
