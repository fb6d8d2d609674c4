/*
 * Records a warning against an online player named in the command, with a free-text reason, and
 * then informs the target, the issuer and other qualifying online players. register reads the
 * toggle and the command word from CommandConfig once. warnPlayer runs on each use: it looks the
 * player up by name and refuses a self-warning. It then stores the warning through
 * ModerationManager and uses the count the manager reports in every message it sends.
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

public class WarnCommand {
    /**
     * When the command is disabled, no node is registered at all, and the name is fixed when this
     * runs, so a later reloadConfig changes neither until registration runs again.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        CommandConfig config = CommandConfig.getInstance();
        if (!config.isWarnCommandEnabled()) return;
        // word() takes one unquoted token for the name, while greedyString() consumes the rest of
        // the input, so the reason must come last and may contain spaces.
        dispatcher.register(class_2170.method_9247(config.getWarnCommandName())
            .requires(source -> source.method_9259(1)) // Moderator permission
            .then(class_2170.method_9244("player", StringArgumentType.word())
            .then(class_2170.method_9244("reason", StringArgumentType.greedyString())
            .executes(WarnCommand::warnPlayer))));
    }
    /**
     * Returns 1 once a warning is recorded and messages are sent, and 0 when the player is not
     * found, is the issuer, or any step throws; the catch turns the exception message into the
     * error text.
     */
    private static int warnPlayer(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String targetPlayerName = StringArgumentType.getString(context, "player");
        String reason = StringArgumentType.getString(context, "reason");
        try {
            // Check if target player exists (online)
            class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetPlayerName);
            // A null lookup result stops here, before anything is recorded.
            if (targetPlayer == null) {
                source.method_9213(class_2561.method_43470("§c[Valx Essential] Player '" + targetPlayerName + "' is not online!"));
                return 0;
            }
            // Prevent warning self
            if (source.method_43737() && source.method_44023().equals(targetPlayer)) {
                source.method_9213(class_2561.method_43470("§c[Valx Essential] You cannot warn yourself!"));
                return 0;
            }
            // Add warning to mod data
            ModerationManager modManager = ModerationManager.getInstance();
            String moderatorName = source.method_9214();
            // Storing happens before any message goes out, so an exception thrown by a later send
            // leaves the warning recorded while the issuer sees an error and a 0 result.
            modManager.warnPlayer(targetPlayerName, reason, moderatorName);

            // Get updated warning count
            int warningCount = modManager.getPlayerWarningCount(targetPlayerName);

            // Send warnings to target player
            targetPlayer.method_7353(class_2561.method_43470("§c§l[WARNING]"), false);
            targetPlayer.method_7353(class_2561.method_43470("§eYou have been warned by " + moderatorName), false);
            targetPlayer.method_7353(class_2561.method_43470("§eReason: §f" + reason), false);
            targetPlayer.method_7353(class_2561.method_43470("§eTotal warnings: §c" + warningCount), false);
            // Send confirmation to moderator
            source.method_9226(() -> class_2561.method_43470("§a[Valx Essential] Warned player '" + targetPlayerName + "' (Warning #" + warningCount + ") for: " + reason), true);
            // Notify other moderators
            for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                // The target and the issuer are skipped because they already received their own
                // wording above.
                if (player.method_64475(1) && !player.equals(targetPlayer) && !player.equals(source.method_44023())) {
                    player.method_7353(class_2561.method_43470("§e[Valx Essential] " + moderatorName + " warned " + targetPlayerName + " (#" + warningCount + ") for: " + reason), false);
                }
            }
            // Additional warnings for multiple warnings
            if (warningCount >= 3) {
                // The threshold check is >= 3, so a count of 2 adds nothing, while counts of 3 and
                // 7 both trigger this notice and the broadcast below.
                targetPlayer.method_7353(class_2561.method_43470("§c§l[NOTICE] You have " + warningCount + " warnings! Further violations may result in punishment."), false);
                // Notify all moderators of multiple warnings
                for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                    // This loop checks level 2 and excludes nobody, so the target or the issuer
                    // also gets the line if they pass the check.
                    if (player.method_64475(2)) {
                        player.method_7353(class_2561.method_43470("§c[Valx Essential] WARNING: " + targetPlayerName + " now has " + warningCount + " warnings!"), false);
                    }
                }
            }
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[Valx Essential] Error warning player: " + e.getMessage()));
            return 0;
        }
    }
}
