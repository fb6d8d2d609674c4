/*
 * Registers a level-2 "day" literal that sets the time of day of the source's world to 0 and
 * confirms it to the caller, with a broadcast to operators.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class DayCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("day")
                .requires(source -> source.method_9259(2))
                .executes(DayCommand::execute));
    }

    /**
     * Returns 1 after setting the time, or 0 with the exception text sent as an error if the world
     * call throws.
     */
    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            // Set time to day (morning)
            source.method_9225().method_29199(0L);

            source.method_9226(() -> class_2561.method_43470("Time has been set to day"), true);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to set time to day: " + e.getMessage()));
            return 0;
        }
    }
}
