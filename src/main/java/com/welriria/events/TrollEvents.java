/*
 * After a player whom TrollCommand marks as trolled breaks a block on the server, puts a
 * field_10382 block in its place.
 */
package com.welriria.events;

import com.welriria.commands.TrollCommand;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public class TrollEvents {
    
    public static void register() {
        PlayerBlockBreakEvents.AFTER.register(TrollEvents::onBlockBreak);
    }
    
    private static void onBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity) {
        if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) {
            return;
        }
        
        // Check if player is trolled
        if (TrollCommand.isTrolled(serverPlayer.method_5667())) {
            // Replace the broken block
            if (state.method_26204() != class_2246.field_10382 && 
                state.method_26204() != class_2246.field_10164 && 
                state.method_26204() != class_2246.field_10124) {
                // The replacement is skipped when the broken state's block is field_10382,
                // field_10164 or field_10124. Breaking one of these leaves the spot as the break
                // left it.
                world.method_8501(pos, class_2246.field_10382.method_9564());
            }
        }
    }
}
