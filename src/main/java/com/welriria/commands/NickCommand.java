/*
 * Lets a player set or clear a nickname and keeps the current one per UUID in a static in-memory
 * map, which the public helpers at the bottom expose. The literal with a one-word argument sets a
 * nickname, and the bare literal clears it. Setting checks the length, adds an asterisk prefix,
 * stores the name and applies it with method_5665. Clearing removes the entry and passes null to
 * the same method.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class NickCommand {
    /**
     * Values hold the prefixed form; for example, "Steve" is stored as "*Steve".
     */
    private static final Map<UUID, String> nickedPlayers = new HashMap<>();

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("nick")
                .then(class_2170.method_9244("nickname", StringArgumentType.word())
                        .executes(NickCommand::executeSetNick))
                .executes(NickCommand::executeRemoveNick));
    }

    private static int executeSetNick(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        try {
            class_3222 player = source.method_9207();
            String nickname = StringArgumentType.getString(context, "nickname");

            // The bounds apply to the raw nickname before the prefix, so accepted input is 3 to 16
            // characters and the applied name is 4 to 17.
            if (nickname.length() > 16) {
                source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Nickname too long! Maximum 16 characters."), false);
                return 0;
            }

            if (nickname.length() < 3) {
                source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Nickname too short! Minimum 3 characters."), false);
                return 0;
            }

            String displayName = "*" + nickname;

            // Setting again overwrites the earlier entry for the same UUID.
            nickedPlayers.put(player.method_5667(), displayName);
            player.method_5665(class_2561.method_43470(displayName));

            source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Your nickname is now: " + displayName), false);
            return 1;
        } catch (Exception e) {
            source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Failed to set nickname: " + e.getMessage()), false);
            return 0;
        }
    }

    private static int executeRemoveNick(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        try {
            class_3222 player = source.method_9207();

            // The outcome depends on membership in the map, not on the player's current display
            // name.
            if (nickedPlayers.containsKey(player.method_5667())) {
                nickedPlayers.remove(player.method_5667());
                // null is passed to the same method that executeSetNick used to apply the name.
                player.method_5665(null);

                source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Nickname removed! You are now " + player.method_5477().getString()), false);
            } else {
                source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] You don't have a nickname set!"), false);
            }
            // Returns 1 even when there was no nickname to remove; only an exception yields 0.
            return 1;
        } catch (Exception e) {
            source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Failed to remove nickname: " + e.getMessage()), false);
            return 0;
        }
    }


    public static boolean isNicked(UUID playerUUID) {
        return nickedPlayers.containsKey(playerUUID);
    }

    public static String getNickname(UUID playerUUID) {
        return nickedPlayers.get(playerUUID);
    }

    /**
     * This removes only the map entry and, unlike executeRemoveNick, does not call method_5665 on
     * the player.
     */
    public static void removeNick(UUID playerUUID) {
        nickedPlayers.remove(playerUUID);
    }
}
