/*
 * Registers "restart" with a method_9259(4) requirement. It broadcasts a notice to the player
 * list, then starts a background thread that sleeps 3000 ms and calls method_3747(false) on the
 * server. The sender gets success feedback and result 1 as soon as the thread starts, before the
 * stop call runs.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class RestartCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("restart")
                .requires(source -> source.method_9259(4))
                .executes(RestartCommand::execute));
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            // Message à tous les joueurs
            source.method_9211().method_3760().method_43514(class_2561.method_43470("§c[Valx' Essential] Server restarting now!"), false);

            // Programme l'arrêt dans 3 secondes
            new Thread(() -> {
                try {
                    Thread.sleep(3000); // 3 secondes
                    // This runs on the new thread, not on the one that executed the command.
                    source.method_9211().method_3747(false);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; an interrupted wait skips the stop call
                    // entirely.
                    Thread.currentThread().interrupt();
                }
            }).start();

            // Sent after the thread starts, so the 3-second wait is already running when the
            // sender sees this.
            source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Server restart initiated! Stopping in 3 seconds."), true);
            return 1;
        } catch (Exception e) {
            source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Failed to restart server: " + e.getMessage()), false);
            return 0;
        }
    }
}
