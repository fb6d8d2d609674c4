/*
 * Admin front end for the ClearLagManager singleton: a level-3 "clearlag" literal branches into
 * on, off, status and now, and each branch hands its work to the manager and reports the outcome.
 * Enabling passes the server object along with the interval, while status only reads back the
 * manager's stored interval and countdown. Every handler returns 1; none of them reports a failure
 * code.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.data.ClearLagManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class ClearLagCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(
                class_2170.method_9247("clearlag")
                        .requires(source -> source.method_9259(3))
                        .then(class_2170.method_9247("on")
                                .then(class_2170.method_9244("time", IntegerArgumentType.integer(1, 60))
                                        .executes(ClearLagCommand::enableClearLag)))
                        .then(class_2170.method_9247("off")
                                .executes(ClearLagCommand::disableClearLag))
                        .then(class_2170.method_9247("status")
                                .executes(ClearLagCommand::showStatus))
                        .then(class_2170.method_9247("now")
                                .executes(ClearLagCommand::clearNow))
        );
    }

    /**
     * Reads minutes the parser has already range-checked, e.g. "/clearlag on 5" passes 5 and the
     * server to the manager; the confirmation passes true, so it is also broadcast to other
     * operators.
     */
    private static int enableClearLag(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        int timeMinutes = IntegerArgumentType.getInteger(context, "time");

        ClearLagManager manager = ClearLagManager.getInstance();
        manager.enableClearLag(timeMinutes, source.method_9211());

        source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Enabled automatic item clearing every " + timeMinutes + " minutes"), true);
        return 1;
    }

    private static int disableClearLag(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        ClearLagManager manager = ClearLagManager.getInstance();
        manager.disableClearLag();

        source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Disabled automatic item clearing"), true);
        return 1;
    }

    /**
     * Values are copied into locals before the lambdas because feedback suppliers may only capture
     * effectively final variables.
     */
    private static int showStatus(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        ClearLagManager manager = ClearLagManager.getInstance();

        if (manager.isEnabled()) {
            int timeMinutes = manager.getIntervalMinutes();
            // The countdown is printed as a raw count of seconds, e.g. 125, not split into minutes
            // and seconds.
            long nextClearSeconds = manager.getSecondsUntilNextClear();

            source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Status: Enabled (every " + timeMinutes + " minutes)"), false);
            source.method_9226(() -> class_2561.method_43470("§7Next clear in: " + nextClearSeconds + " seconds"), false);
        } else {
            source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Status: Disabled"), false);
        }

        return 1;
    }

    /**
     * The count comes from the manager's immediate sweep, and the result goes to every online
     * player through the player list rather than only to the caller.
     */
    private static int clearNow(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        ClearLagManager manager = ClearLagManager.getInstance();

        int clearedCount = manager.clearItemsNow(source.method_9211());

        source.method_9211().method_3760().method_43514(
                class_2561.method_43470("§a[Valx' Essential] Cleared " + clearedCount + " items from all dimensions"),
                false
        );

        return 1;
    }
}
