/*
 * Wipes both the main inventory and the ender chest of one online player named by a single-word
 * argument, behind the level-3 check, then tells the caller, with a broadcast to operators, and
 * tells the target.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class ClearPlayerCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(
                class_2170.method_9247("clearplayer")
                        .requires(source -> source.method_9259(3))
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(ClearPlayerCommand::executeClearPlayer))
        );
    }

    /**
     * Returns 0 when the name matches no online player or anything throws, and 1 otherwise; the
     * lookup is by name on the server's player list, so offline players cannot be cleared.
     */
    private static int executeClearPlayer(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String targetName = StringArgumentType.getString(context, "player");

        try {
            class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetName);

            if (targetPlayer == null) {
                source.method_9213(class_2561.method_43470("§c[Valx' Essential] Player '" + targetName + "' not found or not online"));
                return 0;
            }

            // The inventory is cleared before the ender chest; if the second clear throws, the
            // first is already done, and the catch reports an error and returns 0.
            targetPlayer.method_31548().method_5448();
            targetPlayer.method_7274().method_5448();

            // The confirmation uses the player's name as the server holds it, not the typed
            // string.
            source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Cleared inventory and enderchest of " + targetPlayer.method_5477().getString()), true);
            targetPlayer.method_7353(class_2561.method_43470("§c[Valx' Essential] Your inventory and enderchest have been cleared by an admin"), false);

            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[Valx' Essential] Error clearing player: " + e.getMessage()));
            return 0;
        }
    }
}
