/*
 * Registers a /tempban command that records a ban through ModerationManager, kicks the target with
 * a ban message, confirms to the issuer and tells other level-2 players. Both execute handlers
 * read the arguments and pass them to executeTempBan. That method parses the duration, rejects
 * unparseable input, stores the ban and only then closes the target's connection. A duration of 0
 * is treated as permanent throughout, in the kick text as well as in the staff messages.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.WelriRia;
import com.welriria.data.ModerationManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class TempBanCommand {

    /**
     * Builds tempban <player> <time> [reason]. The time must be a single word such as 1h, while
     * the reason is greedy and takes the rest of the input, so it may contain spaces. The shorter
     * form without a reason runs its own handler.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess) {
        dispatcher.register(class_2170.method_9247("tempban")
                .requires(source -> source.method_9259(2)) // OP level 2
                .then(class_2170.method_9244("player", class_2186.method_9305()) // Player selection
                        .then(class_2170.method_9244("time", StringArgumentType.word()) // Time duration
                                .then(class_2170.method_9244("reason", StringArgumentType.greedyString()) // Reason
                                        .executes(TempBanCommand::tempbanPlayerWithReason))
                                .executes(TempBanCommand::tempbanPlayerNoReason))));
    }

    /**
     * Any exception while resolving arguments or banning is logged with its stack trace and
     * reported to the issuer as a generic error. The handler then returns 0, so the command counts
     * as failed.
     */
    private static int tempbanPlayerWithReason(CommandContext<class_2168> context) {
        try {
            class_3222 targetPlayer = class_2186.method_9315(context, "player");
            String timeString = StringArgumentType.getString(context, "time");
            String reason = StringArgumentType.getString(context, "reason");
            class_2168 source = context.getSource();

            return executeTempBan(targetPlayer, timeString, reason, source);
        } catch (Exception e) {
            WelriRia.LOGGER.error("Error executing tempban command: ", e);
            context.getSource().method_9213(class_2561.method_43470("§cError executing tempban command"));
            return 0;
        }
    }

    private static int tempbanPlayerNoReason(CommandContext<class_2168> context) {
        try {
            class_3222 targetPlayer = class_2186.method_9315(context, "player");
            String timeString = StringArgumentType.getString(context, "time");
            class_2168 source = context.getSource();

            // Supplies a fixed text so the stored record and every message always carry a reason.
            return executeTempBan(targetPlayer, timeString, "No reason specified", source);
        } catch (Exception e) {
            WelriRia.LOGGER.error("Error executing tempban command: ", e);
            context.getSource().method_9213(class_2561.method_43470("§cError executing tempban command"));
            return 0;
        }
    }

    private static int executeTempBan(class_3222 targetPlayer, String timeString, String reason, class_2168 source) {
        String playerName = targetPlayer.method_5477().getString();
        String bannedBy = source.method_9214();

        // Parse duration
        long duration = ModerationManager.parseDuration(timeString);

        // A result of 0 or less is accepted only when the word is permanent, in any letter case,
        // so "Permanent" passes. A string that parses to 0 and is not that word is refused before
        // anything is stored.
        if (duration <= 0 && !timeString.equalsIgnoreCase("permanent")) {
            source.method_9213(class_2561.method_43470("§cInvalid time format! Use: 1s, 1m, 1h, 1d or 'permanent'"));
            return 0;
        }

        // The ban is stored before the kick, so the record already exists by the time the
        // connection is closed.
        ModerationManager moderationManager = ModerationManager.getInstance();

        // Ban the player
        moderationManager.banPlayer(playerName, duration, reason, bannedBy);

        // Disconnect the player
        String banMessage;
        // Zero is the permanent case, so "permanent" produces the permanent kick text, while any
        // positive duration is formatted for display instead.
        if (duration == 0) {
            banMessage = "§c§lYou have been permanently banned!\n§7Reason: §f" + reason + "\n§7Banned by: §f" + bannedBy;
        } else {
            String durationFormatted = ModerationManager.formatDuration(duration);
            banMessage = "§c§lYou have been temporarily banned for " + durationFormatted + "!\n§7Reason: §f" + reason + "\n§7Banned by: §f" + bannedBy;
        }

        targetPlayer.field_13987.method_52396(class_2561.method_43470(banMessage));

        // Send confirmation to the command source
        String durationText = duration == 0 ? "permanently" : ModerationManager.formatDuration(duration);
        source.method_9226(() -> class_2561.method_43470("§8[§cTempBan§8] §7Player §a" + playerName + " §7has been banned for §f" + durationText + " §7- Reason: §f" + reason), true);

        // Notify other staff members
        source.method_9211().method_3760().method_14571().forEach(player -> {
            // Requires level 2 and skips the player behind the source, so the issuer is not told
            // twice.
            if (player.method_64475(2) && !player.equals(source.method_44023())) {
                player.method_7353(class_2561.method_43470("§8[§cTempBan§8] §a" + playerName + " §7was banned by §a" + bannedBy + " §7for §f" + durationText + " §7- §f" + reason), false);
            }
        });

        WelriRia.LOGGER.info("Player {} temporarily banned by {} for {} - Reason: {}", playerName, bannedBy, durationText, reason);
        return 1;
    }
}
