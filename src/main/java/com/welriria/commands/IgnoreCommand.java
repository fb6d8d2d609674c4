/*
 * Keeps an in-memory ignore list for each player and exposes it through an ignore command. With a
 * player argument the command toggles that player in the caller's set; without one it lists the
 * set. isPlayerIgnored lets other code query the same map, and cleanupPlayer drops one player's
 * entry. Nothing in this class saves or reloads the map.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.welriria.config.CommandConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class IgnoreCommand {
    /**
     * Keyed by the UUID of the player doing the ignoring; each value is the set of UUIDs they
     * ignore. A set can be left empty after its last removal.
     */
    private static final Map<UUID, Set<UUID>> ignoreMap = new HashMap<>();

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        if (!CommandConfig.getInstance().isEnableIgnorecommand()) {
            return;
        }

        dispatcher.register(class_2170.method_9247("ignore")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(IgnoreCommand::toggleIgnorePlayer)
                )
                .executes(IgnoreCommand::listIgnoredPlayers)
        );
    }

    private static int toggleIgnorePlayer(CommandContext<class_2168> context) {
        try {
            class_3222 executor = context.getSource().method_9207();
            class_3222 target = class_2186.method_9315(context, "player");

            // The method_5667 values are compared with equals, so the self check does not depend
            // on both objects being the same instance.
            if (executor.method_5667().equals(target.method_5667())) {
                context.getSource().method_9213(class_2561.method_43470("§cYou cannot ignore yourself."));
                return 0;
            }

            UUID executorUuid = executor.method_5667();
            UUID targetUuid = target.method_5667();

            // computeIfAbsent creates the set on first use, and the same set then serves both the
            // add and the remove branch.
            Set<UUID> ignoredPlayers = ignoreMap.computeIfAbsent(executorUuid, k -> new HashSet<>());

            if (ignoredPlayers.contains(targetUuid)) {
                ignoredPlayers.remove(targetUuid);
                //noinspection DataFlowIssue
                context.getSource().method_9226(() -> class_2561.method_43470("§aYou are no longer ignoring " + target.method_5477().getString()), false);
            } else {
                ignoredPlayers.add(targetUuid);
                //noinspection DataFlowIssue
                context.getSource().method_9226(() -> class_2561.method_43470("§aYou are now ignoring " + target.method_5477().getString()), false);
            }

            return 1;
        } catch (CommandSyntaxException e) {
            // Only CommandSyntaxException is caught, whether from method_9207 or from the argument
            // lookup, and both report player not found.
            context.getSource().method_9213(class_2561.method_43470("§cPlayer not found."));
            return 0;
        }
    }

    private static int listIgnoredPlayers(CommandContext<class_2168> context) {
        try {
            class_3222 executor = context.getSource().method_9207();
            UUID executorUuid = executor.method_5667();

            // A null entry and an empty set both mean nothing is ignored. This covers players who
            // never toggled and players who removed everyone.
            Set<UUID> ignoredPlayers = ignoreMap.get(executorUuid);

            if (ignoredPlayers == null || ignoredPlayers.isEmpty()) {
                context.getSource().method_9226(() -> class_2561.method_43470("§eYou are not ignoring any players."), false);
                return 1;
            }

            StringBuilder message = new StringBuilder("§aIgnored players: ");
            boolean first = true;
            for (UUID ignoredUuid : ignoredPlayers) {
                // Names are resolved through method_3760().method_14602, and a null result falls
                // back to the raw UUID string. The output can therefore mix names and UUIDs, in
                // HashSet iteration order.
                class_3222 ignoredPlayer = context.getSource().method_9211().method_3760().method_14602(ignoredUuid);
                String playerName = ignoredPlayer != null ? ignoredPlayer.method_5477().getString() : ignoredUuid.toString();
                if (!first) message.append(", ");
                message.append(playerName);
                first = false;
            }

            //noinspection DataFlowIssue
            context.getSource().method_9226(() -> class_2561.method_43470(message.toString()), false);
            return 1;
        } catch (CommandSyntaxException e) {
            context.getSource().method_9213(class_2561.method_43470("§cOnly players can use this command."));
            return 0;
        }
    }

    /**
     * playerUuid is the one doing the ignoring; returns false when that player has no entry.
     */
    public static boolean isPlayerIgnored(UUID playerUuid, UUID targetUuid) {
        Set<UUID> ignoredPlayers = ignoreMap.get(playerUuid);
        return ignoredPlayers != null && ignoredPlayers.contains(targetUuid);
    }

    /**
     * Removes only this player's own list; their UUID stays in other players' sets.
     */
    public static void cleanupPlayer(UUID playerUuid) {
        ignoreMap.remove(playerUuid);
    }
}
