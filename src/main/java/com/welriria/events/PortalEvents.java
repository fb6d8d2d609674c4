/*
 * Registers one block-use listener that refuses a click on either of two portal blocks while
 * DimensionManager reports the matching dimension locked, and tells the player why. Other blocks,
 * unlocked dimensions and worlds with field_9236 set all fall through to field_5811.
 */
package com.welriria.events;

import com.welriria.WelriRia;
import com.welriria.data.DimensionManager;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_2246;
import net.minecraft.class_2561;

public class PortalEvents {
    public static void registerEvents() {
        WelriRia.LOGGER.info("Registering portal events...");
        
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.field_9236) {
                return class_1269.field_5811;
            }
            
            // Any exception from the manager or the block lookup is logged by message only. The
            // click then falls through to the same field_5811 result as an unlocked portal.
            try {
                DimensionManager dimensionManager = DimensionManager.getInstance();
                
                // Check if player right-clicked on a portal block
                if (hitResult.method_17777() != null) {
                    var blockState = world.method_8320(hitResult.method_17777());
                    
                    // Check for nether or end portal
                    if (blockState.method_27852(class_2246.field_10316) || blockState.method_27852(class_2246.field_10027)) {
                        // The outer test admits either block, and each inner test pairs one block
                        // with its own lock: field_10316 with "Nether" and field_10027 with
                        // "Enderworld". So a locked Nether with an unlocked Enderworld still lets
                        // field_10027 through.
                        if (blockState.method_27852(class_2246.field_10316) && dimensionManager.isDimensionLocked("Nether")) {
                            class_2561 message = class_2561.method_43470("§c[Valx' Essential] The Nether portal is currently locked!");
                            player.method_7353(message, false);
                            return class_1269.field_5814;
                        }
                        if (blockState.method_27852(class_2246.field_10027) && dimensionManager.isDimensionLocked("Enderworld")) {
                            class_2561 message = class_2561.method_43470("§c[Valx' Essential] The End portal is currently locked!");
                            player.method_7353(message, false);
                            return class_1269.field_5814;
                        }
                    }
                }
            } catch (Exception e) {
                WelriRia.LOGGER.error("Error in portal event: " + e.getMessage());
            }
            
            return class_1269.field_5811;
        });
        
        WelriRia.LOGGER.info("Portal events registered successfully!");
    }
}
