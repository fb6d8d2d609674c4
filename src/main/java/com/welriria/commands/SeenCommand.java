/*
 * Tells a source that passes method_9259(2) whether a named player is online and, if not, when
 * PlayerDataManager last recorded them. The exact-name online lookup runs first, so stored data is
 * consulted only for players who are not found online. A missing record yields an error and result
 * 0.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.data.PlayerDataManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class SeenCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("seen")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(SeenCommand::checkPlayerSeen)));
    }

    private static int checkPlayerSeen(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        try {
            String playerName = StringArgumentType.getString(context, "player");

            // Checking online first means a connected player is reported online even when a stored
            // record also exists.
            class_3222 onlinePlayer = source.method_9211().method_3760().method_14566(playerName);
            if (onlinePlayer != null) {
                source.method_9226(() -> class_2561.method_43470("§a" + playerName + " §7is currently §aonline§7!"), false);
                return 1;
            }
            // Looked up by the name as typed; data.lastSeen is inserted into the message as it is
            // stored, with no formatting.
            PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(playerName);
            if (data != null) {
                source.method_9226(() -> class_2561.method_43470("§7Player §a" + playerName + " §7was last seen: §e" + data.lastSeen), false);
                return 1;
            } else {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Player §e" + playerName + " §cnot found in database!"));
                return 0;
            }
        } catch (Exception e) {
            // Any exception from either lookup ends here with result 0.
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error checking player data: " + e.getMessage()));
            return 0;
        }
    }
}
