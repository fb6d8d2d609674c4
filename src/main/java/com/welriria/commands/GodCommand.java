/*
 * Toggles a per-player god-mode flag, stored as UUIDs in a static HashSet, through the "god"
 * command gated by method_9259(2). Enabling also sets health with method_6033(method_6063()) and
 * food values to 20 and 20.0f; disabling only removes the UUID. The static helpers let other code
 * query the set, remove entries from it or get a copy of it.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class GodCommand {
    
    // Store players in god mode
    private static final Set<UUID> godModePlayers = new HashSet<>();
    
    public static void register(CommandDispatcher<class_2168> dispatcher, 
                                class_7157 registryAccess, 
                                class_2170.class_5364 environment) {
        
        dispatcher.register(class_2170.method_9247("god")
                .requires(source -> source.method_9259(2))
                .executes(GodCommand::execute));
    }
    
    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            UUID playerUUID = player.method_5667();
            
            // Toggle: a UUID already present is removed, and an absent one is added together with
            // the one-time restore below.
            if (godModePlayers.contains(playerUUID)) {
                godModePlayers.remove(playerUUID);
                
                source.method_9226(
                    () -> class_2561.method_43470("\u00a7c[Valx' Essential] God mode disabled!"),
                    true
                );
            } else {
                godModePlayers.add(playerUUID);
                
                // Health and food are restored only at the moment god mode is enabled; nothing in
                // this method maintains them afterwards.
                player.method_6033(player.method_6063());
                player.method_7344().method_7580(20);
                player.method_7344().method_7581(20.0f);
                
                source.method_9226(
                    () -> class_2561.method_43470("\u00a7a[Valx' Essential] God mode enabled!"),
                    true
                );
            }
            
            return 1;
        } catch (Exception e) {
            source.method_9226(
                () -> class_2561.method_43470("\u00a7c[Valx' Essential] Failed to toggle god mode: " + e.getMessage()),
                false
            );
            return 0;
        }
    }
    
    // Check if a player is in god mode
    public static boolean isInGodMode(UUID playerUUID) {
        return godModePlayers.contains(playerUUID);
    }
    
    // Remove player from god mode
    public static void removePlayer(UUID playerUUID) {
        godModePlayers.remove(playerUUID);
    }
    
    // Get all players in god mode
    public static Set<UUID> getGodModePlayers() {
        // Returns a new HashSet, so a caller that changes the result leaves the stored set
        // untouched.
        return new HashSet<>(godModePlayers);
    }
}
