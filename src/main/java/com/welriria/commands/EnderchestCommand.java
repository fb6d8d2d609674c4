/*
 * Registers an "enderchest" command, but only when CommandConfig enables it, gated by
 * method_9259(2). The bare form runs openOwnEnderchest and the form with a "player" argument runs
 * openPlayerEnderchest. Each handler builds a class_747 factory whose lambda passes one player's
 * method_7274 inventory to class_1707.method_19245, then gives that factory to the caller's
 * method_17355. Each handler returns 1 on success, or 0 after reporting through method_9213.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.welriria.config.CommandConfig;

import net.minecraft.class_1707;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.class_747;

public class EnderchestCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher, 
                                class_7157 registryAccess, 
                                class_2170.class_5364 environment) {
        
        // The config is read once, at registration: when it is off no node is added, and later
        // config changes have no effect until commands are registered again.
        if (!CommandConfig.getInstance().isEnableEnderchestCommand()) {
            return;
        }

        dispatcher.register(class_2170.method_9247("enderchest")
                .requires(source -> source.method_9259(2))
                
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(EnderchestCommand::openPlayerEnderchest))
                .executes(EnderchestCommand::openOwnEnderchest)
        );
    }

    private static int openOwnEnderchest(CommandContext<class_2168> context) {
        try {
            class_3222 player = context.getSource().method_9207();

            // The lambda captures player and ignores its own playerEntity parameter, so the screen
            // always shows the captured player's method_7274 inventory. The title comes from the
            // key "container.enderchest" through method_43471 rather than from literal text.
            player.method_17355(new class_747(
                    (syncId, inventory, playerEntity) -> 
                        class_1707.method_19245(syncId, inventory, player.method_7274()),
                    class_2561.method_43471("container.enderchest")
            ));

            return 1;
        } catch (CommandSyntaxException e) {
            context.getSource().method_9213(class_2561.method_43470("\u00a7cOnly players can use this command."));
            return 0;
        }
    }

    private static int openPlayerEnderchest(CommandContext<class_2168> context) {
        try {
            // The executor is resolved before the target, so a caller that is not a player fails
            // before the "player" argument is looked up.
            class_3222 executor = context.getSource().method_9207();
            class_3222 target = class_2186.method_9315(context, "player");

            // Open target's enderchest for the executor
            executor.method_17355(new class_747(
                    (syncId, inventory, playerEntity) -> 
                        // Use target's enderchest but in the executor's screen
                        class_1707.method_19245(syncId, inventory, target.method_7274()),
                    class_2561.method_43470(target.method_5477().getString() + "'s Ender Chest")
            ));

            // Feedback is sent only after method_17355 returned without throwing.
            context.getSource().method_9226(() -> 
                    class_2561.method_43470("\u00a7aOpening enderchest of " + target.method_5477().getString()), false);

            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("\u00a7cError opening enderchest: " + e.getMessage()));
            return 0;
        }
    }
}
