/*
 * Bans a player by name, permanently or for a parsed duration, kicks them if online and tells
 * staff. banPlayer resolves the name to a profile from the online players or else a name lookup,
 * refuses profiles already banned, and adds a ban entry whose stored reason is the text from
 * createStylizedBanMessage. parseDuration turns the duration word into milliseconds, where 0 means
 * permanent, and formatDuration turns it back into a one-unit phrase for messages. The kick screen
 * is a separate text with its own layout, built inline.
 */
package com.welriria.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.config.CommandConfig;

import java.util.Date;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3336;
import net.minecraft.class_7157;

/**
 * Ban command - bans players with duration and reason options
 */
public class BanCommand {
    
    /**
     * Nothing is registered when the ban command is disabled in config; otherwise the name comes
     * from config and the tree offers three forms, each ending in banPlayer with null for the
     * arguments not typed.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        CommandConfig config = CommandConfig.getInstance();
        
        if (!config.isBanCommandEnabled()) {
            return;
        }
        
        // Register main ban command
        dispatcher.register(class_2170.method_9247(config.getBanCommandName())
            .requires(source -> source.method_9259(3)) // Require level 3 (admin) or higher
            // /ban <player> (permanent ban)
            .then(class_2170.method_9244("player", StringArgumentType.word())
                .executes(context -> banPlayer(context, null, null))
                // /ban <player> <duration>
                .then(class_2170.method_9244("duration", StringArgumentType.word())
                    .executes(context -> banPlayer(context, StringArgumentType.getString(context, "duration"), null))
                    // /ban <player> <duration> <reason>
                    .then(class_2170.method_9244("reason", StringArgumentType.greedyString())
                        .executes(context -> banPlayer(context, 
                            StringArgumentType.getString(context, "duration"),
                            StringArgumentType.getString(context, "reason"))))))
        );
    }
    
    /**
     * durationStr and reason are null when those arguments were not typed, while the player name
     * is read in every form. Returns 1 after a ban and 0 for an unknown player, an existing ban or
     * any exception.
     */
    private static int banPlayer(CommandContext<class_2168> context, String durationStr, String reason) {
        class_2168 source = context.getSource();
        String targetPlayerName = StringArgumentType.getString(context, "player");
        
        try {
            // Validate inputs
            if (reason == null || reason.trim().isEmpty()) {
                // A missing or blank reason becomes a default text, so every entry and message has
                // one; since reason is reassigned here, the lambdas below use the copy
                // finalReason.
                reason = "Banned by an administrator";
            }
            
            // Parse duration (null or empty means permanent)
            long durationMs = 0;
            // These literal checks are case-sensitive, but parseDuration lowercases its input, so
            // "PERM" also ends as 0 and a permanent ban. Other words are parsed, for example "7d"
            // gives 7 times 86,400,000 = 604,800,000 ms.
            if (durationStr != null && !durationStr.equals("permanent") && !durationStr.equals("perm")) {
                durationMs = parseDuration(durationStr);
            }
            
            // Check if target player exists
            class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetPlayerName);
            GameProfile targetProfile;
            
            // An online player is preferred because only then can they be kicked below; otherwise
            // the lookup's Optional decides, and an empty result ends with 0 before anything
            // changes.
            if (targetPlayer != null) {
                targetProfile = targetPlayer.method_7334();
            } else {
                // Try to find offline player profile
                targetProfile = source.method_9211().method_3793().method_14515(targetPlayerName).orElse(null);
                if (targetProfile == null) {
                    source.method_9213(class_2561.method_43470("§c[Valx Essential] Player '" + targetPlayerName + "' not found!"));
                    return 0;
                }
            }
            
            // Check if player is already banned
            if (source.method_9211().method_3760().method_14563().method_14650(targetProfile)) {
                // A profile already on the ban list is not banned again, so its existing entry and
                // expiry stay as they are.
                source.method_9213(class_2561.method_43470("§c[Valx Essential] Player '" + targetPlayerName + "' is already banned!"));
                return 0;
            }
            
            // Ban the player
            String finalReason = reason;
            
            Date banExpiry = null;
            String banMessage = createStylizedBanMessage(reason, durationMs);
            
            // Both branches build the same kind of entry with the source's name as moderator and
            // the stylized text as reason; only the expiry differs, now plus durationMs or null
            // for no end.
            if (durationMs > 0) {
                // Temporary ban
                banExpiry = new Date(System.currentTimeMillis() + durationMs);
                class_3336 banEntry = new class_3336(targetProfile, new Date(), source.method_9214(), banExpiry, banMessage);
                source.method_9211().method_3760().method_14563().method_14633(banEntry);
            } else {
                // Permanent ban
                class_3336 banEntry = new class_3336(targetProfile, new Date(), source.method_9214(), null, banMessage);
                source.method_9211().method_3760().method_14563().method_14633(banEntry);
            }
            
            // Kick the player if they're online with stylized message
            if (targetPlayer != null) {
                // The kick text shows the raw reason plus duration and an expiry computed from the
                // clock again, or a permanent notice.
                StringBuilder stylizedMessage = new StringBuilder();
                stylizedMessage.append("\u00a74\u00a7l\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557\n");
                stylizedMessage.append("\u00a74\u00a7l\u2551          \u00a7c\u00a7l\u26a0 BANNED \u26a0\u00a74\u00a7l           \u2551\n");
                stylizedMessage.append("\u00a74\u00a7l\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d\n\n");
                
                stylizedMessage.append("§6§l▶ Reason:\n");
                stylizedMessage.append("§f  ").append(reason).append("\n\n");
                
                if (durationMs > 0) {
                    stylizedMessage.append("§e§l▶ Duration:\n");
                    stylizedMessage.append("§a  ").append(formatDuration(durationMs)).append("\n\n");
                    
                    Date expiryDate = new Date(System.currentTimeMillis() + durationMs);
                    stylizedMessage.append("§b§l▶ Expires:\n");
                    stylizedMessage.append("§7  ").append(expiryDate.toString()).append("\n\n");
                } else {
                    stylizedMessage.append("§c§l▶ Duration:\n");
                    stylizedMessage.append("§4§l  PERMANENT BAN\n\n");
                }
                
                stylizedMessage.append("\u00a78\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n");
                stylizedMessage.append("§7If you believe this is an error,\n");
                stylizedMessage.append("§7please contact a server administrator.\n");
                stylizedMessage.append("\u00a78\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
                
                // Disconnects the online player with this text; an offline target gets no message
                // here.
                targetPlayer.field_13987.method_52396(class_2561.method_43470(stylizedMessage.toString()));
            }
            
            // Send success message
            String finalDuration = durationMs > 0 ? formatDuration(durationMs) : "permanent";
            // Only a duration of exactly 0 counts as permanent here; formatDuration gives the
            // readable length used in the temporary-ban messages.
            boolean isPermanent = (durationMs == 0);
            String moderatorName = source.method_9214();
            
            if (isPermanent) {
                source.method_9226(() -> class_2561.method_43470("§a[Valx Essential] Permanently banned player '" + targetPlayerName + "' for: " + finalReason), true);
            } else {
                source.method_9226(() -> class_2561.method_43470("§a[Valx Essential] Banned player '" + targetPlayerName + "' for " + finalDuration + " for: " + finalReason), true);
            }
            
            // Broadcast to all players with permission level 2 or higher (excluding the target)
            for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                // Staff at permission level 2 or above each get a notice; the target is skipped by
                // equality, and when the target was offline targetPlayer is null so nobody is
                // skipped.
                if (player.method_64475(2) && !player.equals(targetPlayer)) {
                    if (isPermanent) {
                        player.method_7353(class_2561.method_43470("§e[Valx Essential] " + moderatorName + " permanently banned " + targetPlayerName + " for: " + finalReason), false);
                    } else {
                        player.method_7353(class_2561.method_43470("§e[Valx Essential] " + moderatorName + " banned " + targetPlayerName + " for " + finalDuration + " for: " + finalReason), false);
                    }
                }
            }
            
            return 1;
            
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[Valx Essential] Error banning player: " + e.getMessage()));
            return 0;
        }
    }



    /**
     * Parse duration string to milliseconds
     * Supports: 1s, 1m, 1h, 1d
     */
    private static long parseDuration(String timeStr) {
        // Null, empty, "permanent" and "perm" give 0, the value banPlayer reads as permanent.
        if (timeStr == null || timeStr.isEmpty()) {
            return 0;
        }
        
        // Check for permanent indicators
        timeStr = timeStr.toLowerCase().trim();
        if (timeStr.equals("permanent") || timeStr.equals("perm")) {
            return 0; // 0 means permanent
        }
        
        // Extract number and unit
        long multiplier = 1000; // Default to seconds
        
        // Only the last character picks the unit, and a number with no known suffix counts as
        // seconds, so "30" and "30s" both give 30,000 ms while "2h" gives 2 times 3,600,000 =
        // 7,200,000 ms.
        if (timeStr.endsWith("s")) {
            timeStr = timeStr.substring(0, timeStr.length() - 1);
            multiplier = 1000;
        } else if (timeStr.endsWith("m")) {
            timeStr = timeStr.substring(0, timeStr.length() - 1);
            multiplier = 60 * 1000;
        } else if (timeStr.endsWith("h")) {
            timeStr = timeStr.substring(0, timeStr.length() - 1);
            multiplier = 60 * 60 * 1000;
        } else if (timeStr.endsWith("d")) {
            timeStr = timeStr.substring(0, timeStr.length() - 1);
            multiplier = 24 * 60 * 60 * 1000;
        }

        
        // What remains after the unit is stripped must parse as a long; text like "abc" or "1w"
        // fails here and returns 0, which the caller treats as a permanent ban.
        try {
            long value = Long.parseLong(timeStr);
            return value * multiplier;
        } catch (NumberFormatException e) {
            return 0; // Invalid format
        }
    }
    
    /**
     * Format duration in milliseconds to human readable string
     */
    private static String formatDuration(long millis) {
        // Zero and negative inputs read as "permanent".
        if (millis <= 0) {
            return "permanent";
        }
        
        // Each unit comes from the one before by integer division, and only the largest non-zero
        // unit is reported with remainders dropped: 5,400,000 ms gives 5400 s, 90 min, 1 h, 0 d,
        // so the result is "1 hour". The plural s is added only above 1.
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        
        if (days > 0) {
            return days + " day" + (days > 1 ? "s" : "");
        } else if (hours > 0) {
            return hours + " hour" + (hours > 1 ? "s" : "");
        } else if (minutes > 0) {
            return minutes + " minute" + (minutes > 1 ? "s" : "");
        } else {
            return seconds + " second" + (seconds > 1 ? "s" : "");
        }
    }
    
    /**
     * Create a stylized ban message
     */
    private static String createStylizedBanMessage(String reason, long durationMs) {
        // Builds the text stored as the entry's reason: header lines, the reason, then duration
        // and an expiry from the current time or a permanent notice, then a closing note.
        StringBuilder banMessage = new StringBuilder();
        banMessage.append("\u00a7c\u00a7l\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557\n");
        banMessage.append("\u00a7c\u00a7l\u2551                 BANNED                \u2551\n");
        banMessage.append("\u00a7c\u00a7l\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d\n");
        banMessage.append("\n");
        banMessage.append("§7Reason: §f").append(reason).append("\n");
        
        if (durationMs > 0) {
            String durationStr = formatDuration(durationMs);
            banMessage.append("§7Duration: §e").append(durationStr).append("\n");
            
            Date expiryDate = new Date(System.currentTimeMillis() + durationMs);
            banMessage.append("§7Expires: §f").append(expiryDate.toString()).append("\n");
        } else {
            banMessage.append("§7Duration: §c§lPERMANENT\n");
        }
        
        banMessage.append("\n");
        banMessage.append("\u00a78\u00a7l\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n");
        banMessage.append("§7If you believe this is an error,\n");
        banMessage.append("§7please contact an administrator.\n");
        banMessage.append("\u00a78\u00a7l\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        
        return banMessage.toString();
    }

}
