package com.welriria.events;

import com.welriria.WelriRia;
import com.welriria.data.EssentialSettingsManager;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1588;

/**
 * Applies the /essential mob spawn setting: a hostile mob that a world adds while mob spawning is
 * off is removed at once.
 */
public class EssentialGameEvents {
    
    public static void registerEvents() {
        WelriRia.LOGGER.info("Registering essential game events...");
        
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_1588 && !EssentialSettingsManager.getInstance().isMobSpawnEnabled()) {
                entity.method_31472();
            }
        });
        
        WelriRia.LOGGER.info("Essential game events registered successfully!");
    }
}
