/*
 * Provides an operator command that turns periodic server restarts on or off and reports the
 * current interval, leaving all scheduling state to AutoRestartManager. With a number and a unit
 * it enables restarts, with "off" it disables them, and with no argument it only reads the
 * manager's enabled flag, unit and interval. Successful runs return 1 and failures caught from the
 * manager return 0.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.data.AutoRestartManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class AutoRestartCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        // The same 1 to 1440 bound applies to both units, so the longest interval is 1440 hours
        // with "hours" and 1440 minutes (24 hours) with "minutes".
        dispatcher.register(class_2170.method_9247("autorestart")
            .requires(source -> source.method_9259(3)) // Permission level 3: Requires OP level 3
            .then(class_2170.method_9244("time", IntegerArgumentType.integer(1, 1440))
                .then(class_2170.method_9247("hours")
                    .executes(context -> executeEnable(context, "hours")))
                .then(class_2170.method_9247("minutes")
                    .executes(context -> executeEnable(context, "minutes")))
            )
            .then(class_2170.method_9247("off")
                .executes(AutoRestartCommand::executeDisable))
            .executes(AutoRestartCommand::executeStatus) // Show status when no args
        );
    }
    
    /**
     * The unit comes from the literal chosen in register, so only "hours" and "minutes" reach
     * here, and each calls the matching enable method on the manager.
     */
    private static int executeEnable(CommandContext<class_2168> context, String unit) {
        class_2168 source = context.getSource();
        int time = IntegerArgumentType.getInteger(context, "time");
        
        try {
            if (unit.equals("hours")) {
                AutoRestartManager.enableHours(time);
                // Success feedback passes true as the second argument and failure feedback passes
                // false; executeDisable follows the same split.
                source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Auto-restart enabled! Server will restart every " + time + " hours."), true);
            } else if (unit.equals("minutes")) {
                AutoRestartManager.enableMinutes(time);
                source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Auto-restart enabled! Server will restart every " + time + " minutes."), true);
            }
        } catch (Exception e) {
            // An exception from the manager is shown with its message and turns the result into 0.
            source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Failed to enable auto-restart: " + e.getMessage()), false);
            return 0;
        }
        
        return 1;
    }
    
    private static int executeDisable(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            AutoRestartManager.disable();
            source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Auto-restart disabled!"), true);
        } catch (Exception e) {
            source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Failed to disable auto-restart: " + e.getMessage()), false);
            return 0;
        }
        
        return 1;
    }
    
    private static int executeStatus(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        if (AutoRestartManager.isEnabled()) {
            // Any unit other than "minutes" is shown as hours, so hours is the fallback reading,
            // and the interval getter for that unit supplies the number.
            String unit = AutoRestartManager.getCurrentUnit();
            if (unit.equals("minutes")) {
                int minutes = AutoRestartManager.getIntervalMinutes();
                source.method_9226(() -> class_2561.method_43470("§e[Valx' Essential] Auto-restart is enabled - Interval: " + minutes + " minutes"), false);
            } else {
                int hours = AutoRestartManager.getIntervalHours();
                source.method_9226(() -> class_2561.method_43470("§e[Valx' Essential] Auto-restart is enabled - Interval: " + hours + " hours"), false);
            }
        } else {
            source.method_9226(() -> class_2561.method_43470("§e[Valx' Essential] Auto-restart is disabled"), false);
        }
        
        return 1;
    }
}
