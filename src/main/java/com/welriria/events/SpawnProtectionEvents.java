/*
 * Guards a sphere of radius 20 around the custom spawn point against players breaking or attacking
 * blocks. Both listeners apply the same gates in order: skip when world.field_9236 is set, then
 * when SpawnProtectionManager is disabled, then when SpawnManager has no custom spawn. Only after
 * these gates is the distance test run. The break listener cancels by returning false and the
 * attack listener by returning field_5814, each sending its own message.
 */
package com.welriria.events;

import com.welriria.WelriRia;
import com.welriria.data.SpawnManager;
import com.welriria.data.SpawnProtectionManager;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1269;
import net.minecraft.class_2338;
import net.minecraft.class_2561;

public class SpawnProtectionEvents {
    public static void registerEvents() {
        WelriRia.LOGGER.info("Registering spawn protection events...");
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (world.field_9236) {
                return true;
            }
            
            // An exception anywhere in these checks is logged by message only, and the break is
            // then allowed.
            try {
                SpawnProtectionManager protectionManager = SpawnProtectionManager.getInstance();
                if (!protectionManager.isEnabled()) {
                    return true;
                }
                
                SpawnManager spawnManager = SpawnManager.getInstance();
                if (!spawnManager.hasCustomSpawn()) {
                    return true;
                }
                
                // Check if the block is within the protected spawn area
                SpawnManager.SpawnData spawnData = spawnManager.getSpawn();
                // If getSpawn() returns null, reading its fields in isWithinProtectedArea throws,
                // and the catch below lets the break go ahead.
                if (isWithinProtectedArea(pos, spawnData)) {
                    // Send message to player (server-side only)
                    player.method_7353(class_2561.method_43470("§c[Valx' Essential] You cannot break blocks in the protected spawn area!"), false);
                    return false; // Cancel the block break
                }
            } catch (Exception e) {
                WelriRia.LOGGER.error("Error in spawn protection event: " + e.getMessage());
            }
            
            return true; // Allow block break
        });
        
        // Also block attacking blocks in the protected spawn area
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (world.field_9236) {
                return class_1269.field_5811;
            }
            
            try {
                SpawnProtectionManager protectionManager = SpawnProtectionManager.getInstance();
                if (!protectionManager.isEnabled()) {
                    return class_1269.field_5811;
                }
                
                SpawnManager spawnManager = SpawnManager.getInstance();
                if (!spawnManager.hasCustomSpawn()) {
                    return class_1269.field_5811;
                }
                
                SpawnManager.SpawnData spawnData = spawnManager.getSpawn();
                if (isWithinProtectedArea(pos, spawnData)) {
                    player.method_7353(class_2561.method_43470("§c[Valx' Essential] You cannot interact with blocks in the protected spawn area!"), false);
                    return class_1269.field_5814;
                }
            } catch (Exception e) {
                WelriRia.LOGGER.error("Error in spawn protection event: " + e.getMessage());
            }
            
            return class_1269.field_5811;
        });
        WelriRia.LOGGER.info("Spawn protection events registered successfully!");
    }
    
    private static boolean isWithinProtectedArea(class_2338 blockPos, SpawnManager.SpawnData spawnData) {
        // Fixed radius around spawn point
        int protectionRadius = 20; // 20 block radius
        double distance = Math.sqrt(
            Math.pow(blockPos.method_10263() - spawnData.x, 2) +
            Math.pow(blockPos.method_10264() - spawnData.y, 2) +
            Math.pow(blockPos.method_10260() - spawnData.z, 2)
        );
        
        return distance <= protectionRadius;
    }
}
