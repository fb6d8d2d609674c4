package com.welriria.events;

import com.welriria.WelriRia;
import com.welriria.commands.GodCommand;
import com.welriria.commands.VanishCommand;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

/**
 * Handles player modifier events (God mode, Vanish, etc.)
 */
public class PlayerModifierEvents {
    
    /**
     * Register all player modifier event listeners
     */
    public static void registerEvents() {
        WelriRia.LOGGER.info("Registering player modifier events (God mode, Vanish)...");
        
        // God mode damage prevention
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Only entities matching class_3222 are checked; every other living entity always
            // takes damage. Returning false from ALLOW_DAMAGE cancels the hit.
            if (entity instanceof class_3222 player) {
                if (GodCommand.isInGodMode(player.method_5667())) {
                    return false; // Prevent damage
                }
            }
            return true; // Allow damage
        });
        
        // Player disconnect cleanup for God/Vanish modes
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.method_32311();
            if (player != null) {
                // God mode and vanish are keyed by the same method_5667 id that the damage check
                // uses, so clearing both here means a returning player starts without either.
                GodCommand.removePlayer(player.method_5667());
                VanishCommand.removePlayer(player.method_5667());
                WelriRia.LOGGER.debug("Cleaned up god mode and vanish for disconnecting player: " + player.method_5477().getString());
            }
        });
        
        // Player join handling for Vanish, run on the server thread
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            // The player reference is taken now, but handlePlayerJoin runs later as a task queued
            // on the server.
            server.execute(() -> {
                VanishCommand.handlePlayerJoin(player);
            });
        });
        
        WelriRia.LOGGER.info("Player modifier events registered successfully!");
    }
}
