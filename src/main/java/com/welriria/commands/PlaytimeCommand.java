/*
 * Reports a player's total playtime as read and formatted by PlaytimeManager. It covers either the
 * sender or a selected player; the selected-player branch requires method_9259(2). Registration is
 * skipped entirely when isEnablePlaytimecommand is false. Both handlers look up the total by UUID
 * and format it the same way; they differ only in how the player is obtained and in the message.
 * Only CommandSyntaxException is caught, so other exceptions from the manager propagate to the
 * dispatcher.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.welriria.config.CommandConfig;
import com.welriria.data.PlaytimeManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class PlaytimeCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
            if (!CommandConfig.getInstance().isEnablePlaytimecommand()) return;

            dispatcher.register(class_2170.method_9247("playtime")
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                            .requires(source -> source.method_9259(2))  // Réservé aux OP niveau 2+
                            .executes(context -> showPlayerPlaytime(context)))
                    .executes(context -> showOwnPlaytime(context)));
        }


    /**
     * A CommandSyntaxException anywhere in this block, such as one from method_9207, is reported
     * as "Only players can use this command." with result 0.
     */
    private static int showOwnPlaytime(CommandContext<class_2168> context) {
        try {
            class_3222 player = context.getSource().method_9207();

            long playtime = PlaytimeManager.getInstance().getTotalPlaytime(player.method_5667());
            String formattedTime = PlaytimeManager.getInstance().formatPlaytime(playtime);

            context.getSource().method_9226(() -> class_2561.method_43470("§aYour playtime: §e" + formattedTime), false);
            return 1;
        } catch (CommandSyntaxException e) {
            context.getSource().method_9213(class_2561.method_43470("§cOnly players can use this command."));
            return 0;
        }
    }

    /**
     * The selector is resolved inside the try, so a failure to match becomes "Player not found."
     * with result 0.
     */
    private static int showPlayerPlaytime(CommandContext<class_2168> context) {
        try {
            class_3222 target = class_2186.method_9315(context, "player");

            long playtime = PlaytimeManager.getInstance().getTotalPlaytime(target.method_5667());
            String formattedTime = PlaytimeManager.getInstance().formatPlaytime(playtime);

            // The name shown comes from method_5477 on the resolved entity, not from the text the
            // sender typed.
            context.getSource().method_9226(() -> class_2561.method_43470("§aPlaytime of §e" + target.method_5477().getString() + "§a: §e" + formattedTime), false);
            return 1;
        } catch (CommandSyntaxException e) {
            context.getSource().method_9213(class_2561.method_43470("§cPlayer not found."));
            return 0;
        }
    }
}
