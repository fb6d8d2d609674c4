package com.welriria.events;

import com.welriria.WelriRia;

/**
 * Only logs for now; no listeners are registered here.
 */
public class EssentialGameEvents {
    
    public static void registerEvents() {
        WelriRia.LOGGER.info("Registering essential game events...");
        
        WelriRia.LOGGER.info("Essential game events registered successfully!");
    }
}
