/*
 * On each player join, runs UpdateChecker.checkForUpdates for the server when the joining player
 * passes method_64475(2). Other players trigger nothing.
 */
package com.welriria.events;

import com.welriria.util.UpdateChecker;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

public class UpdateEvents {
    public static void registerEvents() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            if (player.method_64475(2)) {
                UpdateChecker.checkForUpdates(server);
            }
        });
    }
}
