/*
 * Registers a "night" literal with a method_9259(2) requirement. It passes 13000 to method_29199
 * on the method_9225 result and reports either success or the exception message.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class NightCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("night")
                .requires(source -> source.method_9259(2))
                .executes(NightCommand::execute));
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            // Any exception here becomes an error message with result 0 rather than reaching the
            // dispatcher.
            source.method_9225().method_29199(13000);
            source.method_9226(() -> class_2561.method_43470("Time has been set to night"), true);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to set time to night: " + e.getMessage()));
            return 0;
        }
    }
}
