/*
 * Registers a "rain" literal with a method_9259(2) requirement. It calls method_27910 on the
 * method_9225 result and reports success, or the exception message on failure.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class RainCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("rain")
                .requires(source -> source.method_9259(2))
                .executes(RainCommand::execute));
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            // Définir la météo: 0 temps clair, 6000 ticks de pluie (~5 minutes)
            source.method_9225().method_27910(0, 6000, true, false);
            // The success message passes true as the second argument, while the failure message
            // below passes false.
            source.method_9226(() -> class_2561.method_43470("§bLet it rain! Weather set to rainy."), true);
            return 1;
        } catch (Exception e) {
            // Errors are sent through method_9226 rather than the method_9213 that most other
            // commands here use.
            source.method_9226(() -> class_2561.method_43470("§cFailed to set rainy weather: " + e.getMessage()), false);
            return 0;
        }
    }
}
