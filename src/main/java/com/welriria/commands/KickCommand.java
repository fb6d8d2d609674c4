/*
 * Registers a kick command, if enabled and under the configured name, that takes a player name and
 * an optional greedy reason. kickPlayer finds the name among players with method_14566, blocks
 * self-kicks, fills in a default reason and acts on the target. It then echoes the action to the
 * source and to other players passing method_64475(2). Every failure path returns 0 with a
 * message.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.config.CommandConfig;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class KickCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        CommandConfig config = CommandConfig.getInstance();

        if (!config.isKickCommandEnabled()) {
            return;
        }

        // Without a reason this branch passes null, and kickPlayer turns null or blank into the
        // default text.
        dispatcher.register(class_2170.method_9247(config.getKickCommandName())
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(context -> kickPlayer(context, null))
                        .then(class_2170.method_9244("reason", StringArgumentType.greedyString())
                                .executes(context -> kickPlayer(context, StringArgumentType.getString(context, "reason"))))));
    }

    private static int kickPlayer(CommandContext<class_2168> context, String reason) {
        class_2168 source = context.getSource();
        String targetPlayerName = StringArgumentType.getString(context, "player");

        try {
            class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetPlayerName);
            if (targetPlayer == null) {
                source.method_9213(class_2561.method_43470("§c[Valx Essential] Player '" + targetPlayerName + "' is not online!"));
                return 0;
            }

            // Applied only when method_43737 is true; short-circuit evaluation means method_44023
            // is called only after that check passes.
            if (source.method_43737() && source.method_44023().equals(targetPlayer)) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] You cannot kick yourself!"));
                return 0;
            }

            // For example, "   " trims to empty and becomes "Kicked by an administrator"; a reason
            // that is not blank is kept untrimmed.
            if (reason == null || reason.trim().isEmpty()) {
                reason = "Kicked by an administrator";
            }

            // reason is reassigned above, and lambdas may only capture effectively final locals,
            // so this copy is what the feedback lambda uses.
            String finalReason = reason;
            // Captured once so every notice in the loop below uses the same name.
            String moderatorName = source.method_9214();

            targetPlayer.field_13987.method_52396(class_2561.method_43470("§c[Kicked] " + finalReason));

            source.method_9226(() -> class_2561.method_43470("§a[ValxEssential] Kicked player '" + targetPlayerName + "' for: " + finalReason), true);

            for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                // The target is excluded by equals, but the source player is not. If the source
                // passes method_64475(2), it gets this line in addition to the feedback above.
                if (player.method_64475(2) && !player.equals(targetPlayer)) {
                    player.method_7353(class_2561.method_43470("§e[ValxEssential] " + moderatorName + " kicked " + targetPlayerName + " for: " + finalReason), false);
                }
            }

            return 1;

        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error kicking player: " + e.getMessage()));
            return 0;
        }
    }
}
