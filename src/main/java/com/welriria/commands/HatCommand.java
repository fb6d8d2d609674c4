/*
 * Registers "hat", which moves the stack in the caller's main hand into inventory slot 39 and puts
 * whatever slot 39 held into the slot indexed by field_7545. An empty hand ends the command with 0
 * and changes nothing. The reply tells whether slot 39 was empty or held something that was
 * swapped out.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.config.ConfigManager;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class HatCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher, 
                              class_7157 registryAccess, 
                              class_2170.class_5364 environment) {
        
        dispatcher.register(class_2170.method_9247("hat")
            .requires(source -> source.method_9259(ConfigManager.getHatPermissionLevel())) // Use config permission level
            .executes(HatCommand::execute)
        );
    }
    
    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            class_1799 mainHand = player.method_6047();
            
            if (mainHand.method_7960()) {
                source.method_9226(
                    () -> class_2561.method_43470("\u00a7c[Valx' Essential] You need to hold an item in your hand!"),
                    false
                );
                return 0;
            }
            
            // Slot 39 is read before either write, so the old stack is still in hand when it is
            // moved to the field_7545 slot.
            class_1799 currentHelmet = player.method_31548().method_5438(39); // Helmet slot index
            
            // The field_7545 slot is overwritten first, but the local mainHand still refers to the
            // earlier stack, and slot 39 then receives a method_7972 copy of it. For example,
            // holding a pumpkin while wearing a helmet leaves the helmet in that slot and a
            // pumpkin copy in slot 39.
            player.method_31548().method_5447(player.method_31548().field_7545, currentHelmet);
            
            player.method_31548().method_5447(39, mainHand.method_7972());
            
            // The message depends on whether slot 39 was empty before the swap, not on what is
            // there now.
            if (currentHelmet.method_7960()) {
                source.method_9226(
                    () -> class_2561.method_43470("\u00a7a[Valx' Essential] Item equipped as hat!"),
                    false
                );
            } else {
                source.method_9226(
                    () -> class_2561.method_43470("\u00a7a[Valx' Essential] Hat swapped with hand item!"),
                    false
                );
            }
            
            return 1;
        } catch (Exception e) {
            source.method_9226(
                () -> class_2561.method_43470("\u00a7c[Valx' Essential] Failed to equip hat: " + e.getMessage()),
                false
            );
            return 0;
        }
    }
}
