/*
 * After each respawn, moves the new player entity to the stored custom spawn when SpawnManager has
 * one. The stored dimension string is resolved to a world key, and the stored position and
 * rotation are applied in that world.
 */
package com.welriria.events;

import com.welriria.WelriRia;
import com.welriria.data.SpawnManager;

import java.util.Set;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class RespawnEvents {
    public static void registerEvents() {
        WelriRia.LOGGER.info("Registering respawn events...");
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            try {
                SpawnManager spawnManager = SpawnManager.getInstance();
                if (spawnManager.hasCustomSpawn()) {
                    SpawnManager.SpawnData spawnData = spawnManager.getSpawn();
                    // The manager's hasCustomSpawn() and the flag on the returned data must both
                    // hold before a teleport is tried. The debug line is logged only when the
                    // manager says yes but the data is null or its flag is off.
                    if (spawnData != null && spawnData.hasCustomSpawn) {
                        // Teleport player to custom spawn point
                        class_5321<class_1937> dimensionKey = class_5321.method_29179(class_7924.field_41223,
                                class_2960.method_60654(spawnData.dimension));
                        // When no world matches the key, the player stays where the respawn put
                        // them and a warning names the dimension string.
                        var targetWorld = newPlayer.method_5682().method_3847(dimensionKey);
                        if (targetWorld != null) {
                            newPlayer.method_48105(targetWorld, spawnData.x, spawnData.y, spawnData.z, 
                                    Set.of(), spawnData.yaw, spawnData.pitch, false);
                            WelriRia.LOGGER.debug("Player {} respawned at custom spawn: {}, {}, {} in {}", 
                                    newPlayer.method_5477().getString(), spawnData.x, spawnData.y, spawnData.z, spawnData.dimension);
                        } else {
                            WelriRia.LOGGER.warn("Could not find spawn dimension: {}", spawnData.dimension);
                        }
                    } else {
                        WelriRia.LOGGER.debug("Spawn data is null or custom spawn is not enabled");
                    }
                }
            } catch (Exception e) {
                // Exceptions are logged with their stack trace and swallowed, so the respawn
                // stands as it was.
                WelriRia.LOGGER.error("Error during respawn event handling: ", e);
            }
        });
        WelriRia.LOGGER.info("Respawn events registered successfully!");
    }
}
