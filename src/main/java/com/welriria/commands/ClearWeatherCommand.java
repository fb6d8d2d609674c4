/*
 * Registers a level-2 "clearweather" literal that sets the source's world to clear weather with
 * zero durations and confirms it, broadcasting to operators on success.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class ClearWeatherCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(
                class_2170.method_9247("clearweather")
                        .requires(source -> source.method_9259(2))
                        .executes(ClearWeatherCommand::execute)
        );
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            // Clear duration 0, rain duration 0, not raining, not thundering
            source.method_9225().method_27910(0, 0, false, false);

            source.method_9226(() -> class_2561.method_43470("§aWeather cleared!"), true);
            return 1;
        } catch (Exception e) {
            // Failures go through the same feedback channel as success, without a broadcast, and
            // return 0, instead of using the error message path.
            source.method_9226(() -> class_2561.method_43470("§cFailed to clear weather: " + e.getMessage()), false);
            return 0;
        }
    }
}
