/*
 * Registers a command, if CommandConfig enables it and under the name it sets, that prints another
 * player's saved homes from HomeManager. The player name is a plain word passed to HomeManager
 * unchanged, so it need not match anyone online. An empty result and a listing both return 1; only
 * a caught exception returns 0.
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
import net.minecraft.class_7157;

public class HomeCheckCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        CommandConfig config = CommandConfig.getInstance();

        // When disabled, nothing is registered at all, so the dispatcher has no such command
        // rather than refusing it.
        if (!config.isHomeCheckCommandEnabled()) {
            return;
        }

        dispatcher.register(class_2170.method_9247(config.getHomeCheckCommandName())
                .requires(source -> source.method_9259(2)) // Require level 2 permission
                .then(class_2170.method_9244("playerName", StringArgumentType.word())
                        .executes(HomeCheckCommand::checkPlayerHomes)));
    }

    private static int checkPlayerHomes(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String targetPlayerName = StringArgumentType.getString(context, "playerName");

        try {
            HomeManager homeManager = HomeManager.getInstance();
            Set<String> playerHomes = homeManager.getPlayerHomes(targetPlayerName);

            if (playerHomes.isEmpty()) {
                source.method_9226(() -> class_2561.method_43470("§e[ValxEssential] Player '" + targetPlayerName + "' has no homes set."), false);
                return 1;
            }

            // The header count comes from getPlayerHomeCount, not from the number of lines printed
            // below, because homes whose lookup returns null are skipped.
            int homeCount = homeManager.getPlayerHomeCount(targetPlayerName);
            int maxHomes = homeManager.getMaxHomesPerPlayer();

            source.method_9226(() -> class_2561.method_43470("§a[ValxEssential] Homes for player '" + targetPlayerName + "' (" + homeCount + "/" + maxHomes + "):"), false);

            for (String homeName : playerHomes) {
                HomeManager.Home home = homeManager.getHome(targetPlayerName, homeName);
                if (home != null) {
                    // Prints one decimal per axis, so x 12.34, y 64.0, z -7.0 prints "12.3, 64.0,
                    // -7.0". The replace on the next line strips every "minecraft:", so
                    // "minecraft:the_nether" shows as "the_nether".
                    String coords = String.format("%.1f, %.1f, %.1f", home.x, home.y, home.z);
                    String dimension = home.dimension.replace("minecraft:", "");

                    source.method_9226(() -> class_2561.method_43470("§7  - §b" + homeName + "§7: " + coords + " (" + dimension + ")"), false);
                }
            }

            return 1;

        } catch (Exception e) {
            // e.getMessage() can be null, and the concatenation then prints the word null.
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error checking player homes: " + e.getMessage()));
            return 0;
        }
    }
}
