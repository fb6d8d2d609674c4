package com.welriria.events;

import com.welriria.commands.NickCommand;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7471;

/**
 * Replaces chat from nicked players with a plain "<nickname> message" broadcast.
 */
public class NickChatEvents {
    public static void register() {
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register(NickChatEvents::onChatMessage);
    }
    
    /**
     * Returning false cancels the vanilla message after the custom one has been broadcast, so each
     * line appears once.
     */
    private static boolean onChatMessage(class_7471 message, class_3222 sender, class_2556.class_7602 params) {
        // Check if the sender is nicked
        if (NickCommand.isNicked(sender.method_5667())) {
            String nickname = NickCommand.getNickname(sender.method_5667());
            // Only the plain text content is kept; the original message's styling is not carried
            // over.
            String chatMessage = message.method_46291().getString();
            
            // Create a custom message with the nickname
            class_2561 customMessage = class_2561.method_43470("<" + nickname + "> " + chatMessage);
            
            // Send the custom message to all players
            sender.method_5682().method_3760().method_43514(customMessage, false);
            
            // Cancel the original message
            return false;
        }
        
        // Allow the original message if player is not nicked
        return true;
    }
}
