/*
 * Registers /skull and, when it runs, gives the calling player a head item carrying a looked-up
 * player profile. The name is looked up among online players first, then in the server's user
 * cache. The dispatcher calls execute only after the requires check passes. execute stops with a
 * red message and a result of 0 at the first failure: the caller is not a player, the name is
 * unknown, or the inventory has no room.
 */
package com.welriria.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.welriria.config.ConfigManager;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_7157;
import net.minecraft.class_9296;
import net.minecraft.class_9334;

/**
 * Registers /skull <player>, which gives the caller a head of the named player. The name is a
 * plain word so offline players known to the user cache work too.
 */
public class SkullCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher,
                              class_7157 registryAccess,
                              class_2170.class_5364 environment) {

        // The lambda reads the level from ConfigManager each time the requirement is tested,
        // rather than once at registration.
        dispatcher.register(class_2170.method_9247("skull")
            .requires(source -> source.method_9259(ConfigManager.getSkullPermissionLevel())) // Use config permission level
            .then(class_2170.method_9244("player", StringArgumentType.word())
                .executes(SkullCommand::execute))
        );
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // word() accepts a single unquoted token, so the name cannot contain spaces.
        String targetName = StringArgumentType.getString(context, "player");

        class_3222 player;
        try {
            // A source that is not a player makes this throw, and the catch turns that into the
            // players-only message.
            player = source.method_9207();
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470("\u00a7c[Valx' Essential] Only players can use this command!"));
            return 0;
        }

        // Online players first, then the server's user cache for offline ones.
        GameProfile profile = null;
        // A null result here sends the lookup on to the user cache below.
        class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetName);
        if (targetPlayer != null) {
            profile = targetPlayer.method_7334();
        } else {
            // If the cache is null, profile stays null and the not-found message is sent.
            class_3312 userCache = source.method_9211().method_3793();
            if (userCache != null) {
                // An empty Optional, for a name the cache does not hold, also leaves profile null.
                profile = userCache.method_14515(targetName).orElse(null);
            }
        }

        if (profile == null) {
            source.method_9213(class_2561.method_43470("\u00a7c[Valx' Essential] Player '" + targetName + "' not found!"));
            return 0;
        }

        class_1799 stack = new class_1799(class_1802.field_8575);
        // The profile found above is attached to the new stack the same way whether it came from
        // an online player or from the cache.
        stack.method_57379(class_9334.field_49617, new class_9296(profile));

        // Returns false when the inventory has no room for the head.
        if (!player.method_7270(stack)) {
            source.method_9213(class_2561.method_43470("\u00a7c[Valx' Essential] Your inventory is full!"));
            return 0;
        }

        // The message uses targetName exactly as typed, not the name stored in the profile.
        source.method_9226(
            () -> class_2561.method_43470("\u00a7a[Valx' Essential] You received " + targetName + "'s head!"),
            false
        );
        // 1 reports one successful run to the dispatcher, while each failure path above returns 0.
        return 1;
    }
}
