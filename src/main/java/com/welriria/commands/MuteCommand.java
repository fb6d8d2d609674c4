/*
 * Records a mute through ModerationManager and reports it to the sender and, if the target is
 * online, to the target. register returns early when CommandConfig disables the command. Otherwise
 * it builds a literal whose name comes from the config, executable at three depths: player, player
 * plus duration, and player plus duration plus reason. Each depth calls mutePlayer and passes null
 * for any argument that was left out.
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

public class MuteCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        CommandConfig config = CommandConfig.getInstance();

        // The flag is read only at registration, so a later config change has no effect until
        // register runs again.
        if (!config.isMuteCommandEnabled()) {
            return;
        }

        // reason uses greedyString, so it must come last and takes the rest of the input, spaces
        // included; player and duration are single words.
        dispatcher.register(class_2170.method_9247(config.getMuteCommandName())
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(context -> mutePlayer(context, null, null))
                        .then(class_2170.method_9244("duration", StringArgumentType.word())
                                .executes(context -> mutePlayer(context, StringArgumentType.getString(context, "duration"), null))
                                .then(class_2170.method_9244("reason", StringArgumentType.greedyString())
                                        .executes(context -> mutePlayer(context,
                                                StringArgumentType.getString(context, "duration"),
                                                StringArgumentType.getString(context, "reason"))))))
        );
    }

    /**
     * Returns 1 on success, or 0 when the player is already muted or any step throws.
     */
    private static int mutePlayer(CommandContext<class_2168> context, String durationStr, String reason) {
        class_2168 source = context.getSource();
        String targetPlayerName = StringArgumentType.getString(context, "player");

        try {
            ModerationManager modManager = ModerationManager.getInstance();

            // This runs before the duration is parsed, so an already muted name is refused even
            // when the duration is invalid.
            if (modManager.isPlayerMuted(targetPlayerName)) {
                source.method_9213(class_2561.method_43470("§c[Valx Essential] Player '" + targetPlayerName + "' is already muted!"));
                return 0;
            }

            long duration = 0; // 0 = permanent
            if (durationStr != null) {
                // If parseDuration throws on bad input, the catch below shows the exception's
                // message to the sender.
                duration = ModerationManager.parseDuration(durationStr);
            }

            // A blank reason such as three spaces counts as missing, because trim().isEmpty() is
            // true for it.
            if (reason == null || reason.trim().isEmpty()) {
                reason = "No reason specified";
            }

            // This copy is effectively final so the feedback lambdas can capture it, since reason
            // is reassigned above.
            String finalReason = reason;
            // Formatted only when duration is positive; otherwise it is left null.
            String finalDurationFormatted = duration > 0 ? ModerationManager.formatDuration(duration) : null;
            String moderatorName = source.method_9214();

            // The mute is stored before any message is sent, so an exception while messaging still
            // leaves it recorded.
            modManager.mutePlayer(targetPlayerName, duration, finalReason, moderatorName);

            // A null result skips the private notice, and only the sender is told.
            class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetPlayerName);
            if (duration == 0) {
                source.method_9226(() -> class_2561.method_43470("§a[ValxEssential] Permanently muted player '" + targetPlayerName + "' for: " + finalReason), true);

                if (targetPlayer != null) {
                    targetPlayer.method_7353(class_2561.method_43470("§c[ValxEssential] You have been permanently muted for: " + finalReason), false);
                }
            } else {
                source.method_9226(() -> class_2561.method_43470("§a[ValxEssential] Muted player '" + targetPlayerName + "' for " + finalDurationFormatted + " for: " + finalReason), true);

                if (targetPlayer != null) {
                    targetPlayer.method_7353(class_2561.method_43470("§c[ValxEssential] You have been muted for " + finalDurationFormatted + " for: " + finalReason), false);
                }
            }

            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error muting player: " + e.getMessage()));
            return 0;
        }
    }
}
