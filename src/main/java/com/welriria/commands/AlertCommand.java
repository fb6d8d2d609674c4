/*
 * Registers a configurable, permission-gated command that sends one typed line to every online
 * player and echoes it to the server console. register decides whether the command exists at all,
 * and sendAlert does the per-use work with the prefix read from the shared CommandConfig at send
 * time.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.config.CommandConfig;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Alert command - sends messages to all online players with configurable prefix
 */
public class AlertCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        CommandConfig config = CommandConfig.getInstance();
        
        // When the alert command is disabled in the config, nothing is added to the dispatcher, so
        // the command name does not exist for this registration.
        if (!config.isAlertCommandEnabled()) {
            return;
        }
        
        // Register main alert command
        dispatcher.register(class_2170.method_9247(config.getAlertCommandName())
            .requires(source -> source.method_9259(2)) // Require server admin level (level 2)
            .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                .executes(AlertCommand::sendAlert))
        );
    }
    
    /**
     * Send alert message to all online players
     */
    private static int sendAlert(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        CommandConfig config = CommandConfig.getInstance();
        
        try {
            // The greedy string argument takes the rest of the input, spaces included; a message
            // of only whitespace is rejected below with a result of 0.
            String message = StringArgumentType.getString(context, "message");
            
            // Validate message
            if (message.trim().isEmpty()) {
                source.method_9213(class_2561.method_43470("§c[Valx Essential] Alert message cannot be empty!"));
                return 0;
            }
            
            // Get formatted alert message with prefix
            class_2561 alertMessage = class_2561.method_43470(config.getAlertPrefix() + " §f" + message);
            
            // Send to all online players
            for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                // One text object, built from the prefix, a white colour code and the message,
                // goes to each player in turn.
                player.method_7353(alertMessage, false);
            }
            
            // Also log to the server console
            source.method_9211().method_43496(class_2561.method_43470("[ALERT] " + message));
            
            // Returns 1 on success and 0 on failure; exceptions thrown while sending are reported
            // only to the sender.
            return 1;
            
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[Valx Essential] Error sending alert: " + e.getMessage()));
            return 0;
        }
    }
}
