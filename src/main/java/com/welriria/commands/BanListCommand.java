/*
 * Lists every ban held by the shared moderation manager to the caller: register attaches the
 * level-2 "banlist" literal to listBannedPlayers, which reads the ban map once, prints a header
 * with the count, then prints one line per entry.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.data.ModerationManager;

import java.util.Map;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class BanListCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("banlist")
                .requires(source -> source.method_9259(2)) // Requires operator level 2
                .executes(BanListCommand::listBannedPlayers));
    }

    /**
     * Always returns 1, even when the map is empty, so an empty ban list counts as a successful
     * run rather than a failure.
     */
    private static int listBannedPlayers(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        ModerationManager moderationManager = ModerationManager.getInstance();

        Map<String, ModerationManager.BanData> bannedPlayers = moderationManager.getAllBannedPlayers();

        if (bannedPlayers.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("\u00a7a[ValxEssential] No players are currently banned"), false);
            return 1;
        }

        source.method_9226(() -> class_2561.method_43470("\u00a7e[ValxEssential] Banned players (" + bannedPlayers.size() + "):"), false);

        // The map key is never printed; each line takes the player name from the BanData value
        // itself.
        for (Map.Entry<String, ModerationManager.BanData> entry : bannedPlayers.entrySet()) {
            ModerationManager.BanData banData = entry.getValue();

            // Format ban duration
            String duration = banData.isPermanent() ? "permanent" :
                    ModerationManager.formatDuration(banData.banUntil - System.currentTimeMillis());

            source.method_9226(() -> class_2561.method_43470("\u00a77- \u00a7a" + banData.playerName + " \u00a77(\u00a7f" +
                    duration + "\u00a77) - \u00a7f" + banData.reason + " \u00a77by \u00a7a" + banData.bannedBy), false);
        }

        return 1;
    }
}
