/*
 * Broadcasts a block of blank lines followed by a staff notice to every online player, then writes
 * a log line to the server naming who ran it; register exposes the command only to sources passing
 * the level-2 check.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class ClearChatCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(
                class_2170.method_9247("clearchat")
                        .requires(source -> source.method_9259(2)) // Require operator permissions (level 2)
                        .executes(ClearChatCommand::clearChat)
        );
    }

    /**
     * Returns 1 once the notice and log line have gone out, or 0 with the exception message sent
     * as an error; if a broadcast throws midway, the blank lines already sent stay in players'
     * chat.
     */
    private static int clearChat(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            // Clear chat by sending many empty messages
            for (int i = 0; i < 100; i++) {
                // Send completely empty message
                class_2561 emptyLine = class_2561.method_43470("");
                source.method_9211().method_3760().method_43514(emptyLine, false);
            }

            // Send success message to all players
            class_2561 clearMessage = class_2561.method_43470("§6§l[STAFF] §eChat has been cleared by staff");
            source.method_9211().method_3760().method_43514(clearMessage, false);

            // Log the action
            String adminName = "Console";
            // The player lookup throws for sources without a player, and the inner catch absorbs
            // that, so a console run still logs and returns 1.
            try {
                class_3222 admin = source.method_9207();
                adminName = admin.method_5477().getString();
            } catch (Exception e) {
                // Admin is console or method failed - keep "Console"
            }

            source.method_9211().method_43496(class_2561.method_43470("[CLEARCHAT] Chat cleared by " + adminName));

            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error clearing chat: " + e.getMessage()));
            return 0;
        }
    }
}
