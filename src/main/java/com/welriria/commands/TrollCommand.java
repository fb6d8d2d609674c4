/*
 * Provides a /troll command that toggles a player's UUID in an in-memory set, which other code can
 * query through isTrolled and clear through removeTroll. The set lives only in a static field, so
 * it starts empty each time the class loads and is shared by all callers.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.config.ConfigManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class TrollCommand {
    /**
     * Keyed by UUID, so an entry stays in place when the player disconnects and rejoins while the
     * server keeps running.
     */
    private static final Set<UUID> trolledPlayers = new HashSet<>();

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        // The required level is read from ConfigManager each time the requirement lambda runs, not
        // once at registration.
        dispatcher.register(class_2170.method_9247("troll")
                .requires(source -> source.method_9259(ConfigManager.getTrollPermissionLevel()))
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(TrollCommand::execute))
        );
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String targetName = StringArgumentType.getString(context, "player");

        try {
            // Get the target player
            class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetName);
            // The name is looked up only among online players, so an offline or misspelled name
            // ends here with a 0 result.
            if (targetPlayer == null) {
                source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Player not found!"), false);
                return 0;
            }

            UUID targetUUID = targetPlayer.method_5667();

            // Running the command twice on the same player turns the mode on and then off again.
            if (trolledPlayers.contains(targetUUID)) {
                // Remove troll mode
                trolledPlayers.remove(targetUUID);
                source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Troll mode disabled for " + targetName), false);
            } else {
                // Add troll mode
                trolledPlayers.add(targetUUID);
                source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Troll mode enabled for " + targetName + "! Blocks will turn to water when broken."), false);
            }

            return 1;
        } catch (Exception e) {
            source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Failed to toggle troll mode: " + e.getMessage()), false);
            return 0;
        }
    }

    // Public method to check if a player is being trolled
    public static boolean isTrolled(UUID playerUUID) {
        return trolledPlayers.contains(playerUUID);
    }

    // Public method to remove a player from troll mode
    public static void removeTroll(UUID playerUUID) {
        trolledPlayers.remove(playerUUID);
    }
}
