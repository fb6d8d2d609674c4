/*
 * Gives level-2 operators a sun command that sets clear weather in the world the command source is
 * in and reports the result. Other dimensions are not touched.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class SunCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess, class_2170.class_5364 commandEnvironment) {
        dispatcher.register(
            class_2170.method_9247("sun")
                .requires(source -> source.method_9259(2))
                .executes(SunCommand::execute)
        );
    }
    
    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            // Clear weather for 1,000,000 ticks, no rain or thunder
            source.method_9225().method_27910(1000000, 0, false, false);
            
            source.method_9226(() -> class_2561.method_43470("§eSun is shining! Weather set to clear."), true);
            return 1;
        } catch (Exception e) {
            // A failure is reported through normal feedback, not an error message, and the method
            // returns 0.
            source.method_9226(() -> class_2561.method_43470("§cFailed to set sunny weather: " + e.getMessage()), false);
            return 0;
        }
    }
}
