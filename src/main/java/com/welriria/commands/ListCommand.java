/*
 * Registers a list command that prints the online count against method_3802, then every online
 * player name on one line, each colored by a three-way check.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class ListCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("list")
                        .requires(source -> source.method_9259(0))
                        .executes(ListCommand::executeList)
        );
    }

    private static int executeList(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // One collection supplies both the count and the names, so the header and the name line
        // agree.
        Collection<class_3222> players = source.method_9211().method_3760().method_14571();

        int playerCount = players.size();
        int maxPlayers = source.method_9211().method_3802(); // Get max players from server

        class_2561 header = class_2561.method_43470(
                "§8[§aOnline Players§8] §7(" + playerCount + "/" + maxPlayers + ")"
        );

        source.method_9226(() -> header, false);

        if (playerCount == 0) {
            source.method_9226(() -> class_2561.method_43470("§7No players online"), false);
        } else {
            StringBuilder playerNames = new StringBuilder();
            boolean first = true;

            for (class_3222 player : players) {
                if (!first) {
                    // Three players, for example, produce name, "§8, ", name, "§8, ", name, with
                    // no separator before the first.
                    playerNames.append("§8, ");
                }

                // The first matching branch wins: method_68878 gives §e even if method_7325 is
                // also true. Otherwise method_7325 gives §8, and everyone else gets §a.
                if (player.method_68878()) {
                    playerNames.append("§e").append(player.method_5477().getString());
                }
                else if (player.method_7325()) {
                    playerNames.append("§8").append(player.method_5477().getString());
                }
                else {
                    playerNames.append("§a").append(player.method_5477().getString());
                }

                first = false;
            }

            source.method_9226(() -> class_2561.method_43470(playerNames.toString()), false);
        }

        // The player count becomes the command result, so an empty server yields 0 even though
        // messages were sent.
        return playerCount;
    }
}
