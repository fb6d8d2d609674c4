/*
 * Lets a player delete one of their named homes through HomeManager. Registration reads
 * CommandConfig once: when the command is disabled nothing is added, and otherwise the literal
 * takes its name from config rather than a fixed string. deleteHome checks that the home exists,
 * deletes it, then reports the remaining count against the per-player limit.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.config.CommandConfig;
import com.welriria.data.HomeManager;

import java.util.Set;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class DelHomeCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        CommandConfig config = CommandConfig.getInstance();

        // Only register if enabled in config
        if (!config.isDelHomeCommandEnabled()) {
            return;
        }

        // The name is read at registration, so a config change shows up only when the registration
        // event runs again.
        dispatcher.register(class_2170.method_9247(config.getDelHomeCommandName())
                .requires(source -> source.method_43737())
                .then(class_2170.method_9244("homeName", StringArgumentType.word())
                        .executes(DelHomeCommand::deleteHome)));
    }

    /**
     * Homes are keyed by the player's name string, fetched again for each manager call. Returns 0
     * for a missing home, a failed delete or any exception, including the one thrown when the
     * source has no player.
     */
    private static int deleteHome(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String homeName = StringArgumentType.getString(context, "homeName");

        try {
            class_3222 player = source.method_9207();
            HomeManager homeManager = HomeManager.getInstance();

            // Check if home exists
            if (homeManager.getHome(player.method_5477().getString(), homeName) == null) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Home '" + homeName + "' does not exist!"));
                Set<String> homes = homeManager.getPlayerHomes(player.method_5477().getString());
                if (!homes.isEmpty()) {
                    source.method_9213(class_2561.method_43470("§c[ValxEssential] Available homes: " + String.join(", ", homes)));
                }
                return 0;
            }

            // Delete the home
            boolean success = homeManager.deleteHome(player.method_5477().getString(), homeName);
            if (success) {
                // The count is read after the deletion, so a player who had 3 homes under a limit
                // of 5 sees (2/5).
                int remainingHomes = homeManager.getPlayerHomeCount(player.method_5477().getString());
                int maxHomes = homeManager.getMaxHomesPerPlayer();

                source.method_9226(() -> class_2561.method_43470("§a[ValxEssential] Deleted home '" + homeName + "'! (" + remainingHomes + "/" + maxHomes + ")"), false);
                return 1;
            } else {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Failed to delete home!"));
                return 0;
            }
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error deleting home: " + e.getMessage()));
            return 0;
        }
    }
}
