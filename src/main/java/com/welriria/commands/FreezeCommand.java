/*
 * Registers "freeze <player> [message]" and "unfreeze <player>", each gated by method_9259(2), and
 * keeps the freeze state in the ModerationManager singleton. Both freeze handlers check
 * CommandConfig.isEnableFreezeCommands on every call and differ only in where the message comes
 * from: the greedy argument, or config.getCustomFrozenMsg(). unfreezePlayer does not consult the
 * config. It clears ModerationManager first and then FreezeEvents' data for the player. Every
 * handler logs through WelriRia.LOGGER and returns 1 on success, or 0 after logging the exception
 * and sending a generic error.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.WelriRia;
import com.welriria.config.CommandConfig;
import com.welriria.data.ModerationManager;
import com.welriria.events.FreezeEvents;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class FreezeCommand {
    /**
     * Both nodes are always registered; the freeze enable flag is read inside the handlers, so a
     * config change applies on the next call.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess) {
        // Main freeze command
        dispatcher.register(class_2170.method_9247("freeze")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                    .executes(FreezeCommand::freezePlayer))
                .executes(FreezeCommand::freezePlayerNoMessage))
        );
        
        // Unfreeze command
        dispatcher.register(class_2170.method_9247("unfreeze")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .executes(FreezeCommand::unfreezePlayer))
        );
    }
    
    private static int freezePlayer(CommandContext<class_2168> context) {
        try {
            // The target and message are resolved before the config check, so an unknown player
            // yields the generic error even while freeze commands are disabled.
            class_3222 targetPlayer = class_2186.method_9315(context, "player");
            String message = StringArgumentType.getString(context, "message");
            class_2168 source = context.getSource();
            CommandConfig config = CommandConfig.getInstance();
            
            
            if (!config.isEnableFreezeCommands()) {
                source.method_9213(class_2561.method_43470("\u00a7cFreeze commands are disabled"));
                return 0;
            }
            
            ModerationManager moderationManager = ModerationManager.getInstance();
            // The message is passed to the manager as typed; the same text is echoed in the
            // feedback and in the log line.
            moderationManager.freezePlayer(targetPlayer, message);
            
            source.method_9226(() -> class_2561.method_43470("\u00a78[\u00a7cValxEssential\u00a78] \u00a77Player \u00a7a" + targetPlayer.method_5477().getString() + 
                    " \u00a77has been frozen with message: \u00a7f" + message), true);
            
            WelriRia.LOGGER.info("Player {} frozen by {} with message: {}", 
                    targetPlayer.method_5477().getString(), source.method_9214(), message);
            
            return 1;
        } catch (Exception e) {
            WelriRia.LOGGER.error("Error executing freeze command: ", e);
            context.getSource().method_9213(class_2561.method_43470("\u00a7cError executing freeze command"));
            return 0;
        }
    }
    
    private static int freezePlayerNoMessage(CommandContext<class_2168> context) {
        try {
            class_3222 targetPlayer = class_2186.method_9315(context, "player");
            class_2168 source = context.getSource();
            ModerationManager moderationManager = ModerationManager.getInstance();
            CommandConfig config = CommandConfig.getInstance();
            
            // Same gate as freezePlayer, but here the target was already resolved and the manager
            // fetched before the check.
            if (!config.isEnableFreezeCommands()) {
                source.method_9213(class_2561.method_43470("\u00a7cFreeze commands are disabled"));
                return 0;
            }
            
            String defaultMessage = config.getCustomFrozenMsg(); // Use config message
            moderationManager.freezePlayer(targetPlayer, defaultMessage);
            
            source.method_9226(() -> class_2561.method_43470("\u00a78[\u00a7cValxEssential\u00a78] \u00a77Player \u00a7a" + targetPlayer.method_5477().getString() + 
                    " \u00a77has been frozen"), true);
            
            WelriRia.LOGGER.info("Player {} frozen by {}", 
                    targetPlayer.method_5477().getString(), source.method_9214());
            
            return 1;
        } catch (Exception e) {
            WelriRia.LOGGER.error("Error executing freeze command: ", e);
            context.getSource().method_9213(class_2561.method_43470("\u00a7cError executing freeze command"));
            return 0;
        }
    }
    
    private static int unfreezePlayer(CommandContext<class_2168> context) {
        try {
            class_3222 targetPlayer = class_2186.method_9315(context, "player");
            class_2168 source = context.getSource();
            ModerationManager moderationManager = ModerationManager.getInstance();
            
            // The manager is cleared before FreezeEvents, whose data is keyed by the player's name
            // string and not by UUID.
            moderationManager.unfreezePlayer(targetPlayer);
            
            // Clear any stored data
            FreezeEvents.clearFrozenPlayerData(targetPlayer.method_5477().getString());
            
            source.method_9226(() -> class_2561.method_43470("\u00a78[\u00a7aValxEssential\u00a78] \u00a77Player \u00a7a" + targetPlayer.method_5477().getString() + 
                    " \u00a77has been unfrozen"), true);
            
            WelriRia.LOGGER.info("Player {} unfrozen by {}", 
                    targetPlayer.method_5477().getString(), source.method_9214());
            
            return 1;
        } catch (Exception e) {
            // The full stack trace goes to the log; the caller sees only a fixed message, with no
            // exception text.
            WelriRia.LOGGER.error("Error executing unfreeze command: ", e);
            context.getSource().method_9213(class_2561.method_43470("\u00a7cError executing unfreeze command"));
            return 0;
        }
    }
}
