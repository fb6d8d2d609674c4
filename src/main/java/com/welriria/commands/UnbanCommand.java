package com.welriria.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.WelriRia;
import com.welriria.config.CommandConfig;
import com.welriria.data.ModerationManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Lifts a ban held by the moderation manager and, when a profile can be resolved, also removes the
 * player from the server's own ban list.
 */
public class UnbanCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        // Config is read once at registration, so the enabled flag and command name take effect
        // only when commands are registered again.
        CommandConfig config = CommandConfig.getInstance();

        // Check if unban command is enabled in config
        if (!config.isUnbanCommandEnabled()) {
            // When disabled, the command is never registered and cannot be run at all.
            return;
        }

        // Register unban command with configurable name
        dispatcher.register(class_2170.method_9247(config.getUnbanCommandName())
                .requires(source -> source.method_9259(3)) // OP level 3
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(UnbanCommand::unbanPlayer))
        );
    }

    private static int unbanPlayer(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String targetPlayerName = StringArgumentType.getString(context, "player");

        try {
            // A ban held by the moderation manager, by the vanilla ban list or by both is lifted.
            ModerationManager moderationManager = ModerationManager.getInstance();
            boolean modBanned = moderationManager.isPlayerBanned(targetPlayerName);

            // An online player supplies its profile directly. Otherwise the profile is
            // looked up by name, and that lookup may find nothing.
            class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetPlayerName);
            GameProfile targetProfile = targetPlayer != null ? targetPlayer.method_7334()
                    : source.method_9211().method_3793().method_14515(targetPlayerName).orElse(null);
            boolean vanillaBanned = targetProfile != null && source.method_9211().method_3760().method_14563().method_14650(targetProfile);

            // Check if player is currently banned
            if (!modBanned && !vanillaBanned) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Player '" + targetPlayerName + "' is not banned!"));
                return 0;
            }

            // Unban the player
            boolean unbanned = !modBanned || moderationManager.unbanPlayer(targetPlayerName);

            if (unbanned) {
                String moderatorName = source.method_9214();

                // Notify the moderator
                source.method_9226(() -> class_2561.method_43470("§a[ValxEssential] Unbanned player '" + targetPlayerName + "'"), true);

                // Log the action
                WelriRia.LOGGER.info("Player {} unbanned by {}", targetPlayerName, moderatorName);

                // Try to remove from vanilla ban list if present
                try {
                    // Removal runs only when a profile was found and is actually on the list.
                    if (vanillaBanned) {
                        source.method_9211().method_3760().method_14563().method_14635(targetProfile);
                        WelriRia.LOGGER.info("Also removed {} from vanilla ban list", targetPlayerName);
                    }
                } catch (Exception e) {
                    // Failures here only log a warning; the command still reports success, though
                    // a ban held only by the vanilla list then stays.
                    WelriRia.LOGGER.warn("Could not remove {} from vanilla ban list: {}", targetPlayerName, e.getMessage());
                }

                return 1;
            } else {
                // Reached when unbanPlayer reports false even though the check above saw a ban.
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Failed to unban player '" + targetPlayerName + "'"));
                return 0;
            }

        } catch (Exception e) {
            WelriRia.LOGGER.error("Error executing unban command: ", e);
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error executing unban command"));
            return 0;
        }
    }
}
