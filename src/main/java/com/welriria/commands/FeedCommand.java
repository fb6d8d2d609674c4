/*
 * Registers "feed", gated by method_9259(2), which sets food values on either the caller or a
 * named "player" target through the shared feedPlayer helper. The bare form feeds the caller. The
 * argument form also messages the target, naming the source from method_9214. Both handlers return
 * 1 on success and 0 on any exception.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class FeedCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("feed")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(FeedCommand::executeFeedOther))

                .executes(FeedCommand::executeFeedSelf)
        );
    }

    private static int executeFeedSelf(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            feedPlayer(player);
            source.method_9226(() -> class_2561.method_43470("\u00a78[\u00a7aFeed\u00a78] \u00a77Your hunger has been restored"), false);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("\u00a78[\u00a7cError\u00a78] \u00a77You must be a player to feed yourself"));
            return 0;
        }
    }

    private static int executeFeedOther(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 targetPlayer = class_2186.method_9315(context, "player");
            feedPlayer(targetPlayer);
            source.method_9226(() -> class_2561.method_43470("\u00a78[\u00a7aFeed\u00a78] \u00a77You fed \u00a7a" + targetPlayer.method_5477().getString()), true);
            // The target is told who fed them by concatenating the source's method_9214 value into
            // the text.
            targetPlayer.method_64398(class_2561.method_43470("\u00a78[\u00a7aFeed\u00a78] \u00a77Your hunger has been restored by \u00a7a" + source.method_9214()));
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("\u00a78[\u00a7cError\u00a78] \u00a77Player not found"));
            return 0;
        }
    }

    /**
     * Sets method_7580 to 20 and method_7581 to 20.0f on the player's method_7344 object;
     * GodCommand applies the same two values when god mode is enabled.
     */
    private static void feedPlayer(class_3222 player) {
        player.method_7344().method_7580(20);
        player.method_7344().method_7581(20.0f);
    }
}
