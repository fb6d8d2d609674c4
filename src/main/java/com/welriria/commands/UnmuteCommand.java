/*
 * Registers /unmute, which lifts a mute held by ModerationManager, confirms it to the issuer,
 * tells the target if they are online and informs other level-2 players. Registration depends on
 * the mute setting in CommandConfig, so when that setting is off /unmute is never registered.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.config.CommandConfig;
import com.welriria.data.ModerationManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class UnmuteCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        CommandConfig config = CommandConfig.getInstance();

        // Check if mute command is enabled in config
        if (!config.isMuteCommandEnabled()) {
            return;
        }

        dispatcher.register(class_2170.method_9247("unmute")
                .requires(source -> source.method_9259(2)) // OP level 2
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(UnmuteCommand::unmutePlayer))
        );
    }

    /**
     * Takes the name as a plain word, so a player need not be online to be unmuted.
     */
    private static int unmutePlayer(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String targetPlayerName = StringArgumentType.getString(context, "player");

        try {
            ModerationManager modManager = ModerationManager.getInstance();

            // The muted check runs first, so a name that is not muted gets a clear message. A
            // false result from unmutePlayer afterwards is reported separately as a failure.
            if (!modManager.isPlayerMuted(targetPlayerName)) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Player '" + targetPlayerName + "' is not muted!"));
                return 0;
            }

            // Unmute the player
            boolean success = modManager.unmutePlayer(targetPlayerName);

            if (success) {
                String moderatorName = source.method_9214();

                // Send confirmation message
                source.method_9226(() -> class_2561.method_43470("§a[ValxEssential] Unmuted player '" + targetPlayerName + "'"), true);

                // Send notification to target if online
                class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetPlayerName);
                // An offline target simply gets no message, and the unmute has already been
                // stored.
                if (targetPlayer != null) {
                    targetPlayer.method_7353(class_2561.method_43470("§a[ValxEssential] You have been unmuted by " + moderatorName), false);
                }

                // Notify other admins
                for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                    // Skips the target and the issuer, the latter matched by comparing player
                    // names with the source's name. A null target never equals a player, so every
                    // other level-2 player is told when the target is offline.
                    if (player.method_64475(2) && !player.equals(targetPlayer) && !player.method_5477().getString().equals(moderatorName)) {
                        player.method_7353(class_2561.method_43470("§e[ValxEssential] " + moderatorName + " unmuted " + targetPlayerName), false);
                    }
                }

                return 1;
            } else {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Failed to unmute player!"));
                return 0;
            }

        } catch (Exception e) {
            // Unlike the other failure replies, this one includes the exception's message text.
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error unmuting player: " + e.getMessage()));
            return 0;
        }
    }
}
