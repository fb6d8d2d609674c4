/*
 * Lets the calling player teleport to a home stored in HomeManager under their own name, or list
 * those homes. The bare command uses the home name "home", a word argument picks another home, and
 * the "list" literal prints them all; every teleport path goes through teleportToHome. Homes are
 * looked up by the name string from method_5477, the same key HomeCheckCommand queries. Each
 * handler returns 1 on success and 0 after sending an error.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.config.CommandConfig;
import com.welriria.data.HomeManager;

import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7924;

public class HomeCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        CommandConfig config = CommandConfig.getInstance();

        // A disabled config skips registration entirely. The name comes from getHomeCommandName,
        // so it may differ from "home".
        if (!config.isHomeCommandEnabled()) {
            return;
        }

        // Brigadier prefers a matching literal child over an argument child, so the input list
        // always reaches listHomes and never teleportToNamedHome.
        dispatcher.register(class_2170.method_9247(config.getHomeCommandName())
                .requires(source -> source.method_43737()) // Only players can use this
                .executes(HomeCommand::teleportToDefaultHome)
                .then(class_2170.method_9247("list")
                        .executes(HomeCommand::listHomes))
                .then(class_2170.method_9244("homeName", StringArgumentType.word())
                        .executes(HomeCommand::teleportToNamedHome)));
    }

    /**
     * A player with no home named exactly "home" gets the not-found error here rather than being
     * sent to some other home.
     */
    private static int teleportToDefaultHome(CommandContext<class_2168> context) {
        return teleportToHome(context, "home");
    }

    private static int teleportToNamedHome(CommandContext<class_2168> context) {
        String homeName = StringArgumentType.getString(context, "homeName");
        return teleportToHome(context, homeName);
    }

    /**
     * Each check returns 0 with its own message before the teleport, in this order: missing home,
     * unparseable dimension id, then a null world from method_3847.
     */
    private static int teleportToHome(CommandContext<class_2168> context, String homeName) {
        class_2168 source = context.getSource();

        try {
            class_3222 player = source.method_9207();
            HomeManager homeManager = HomeManager.getInstance();

            HomeManager.Home home = homeManager.getHome(player.method_5477().getString(), homeName);
            if (home == null) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Home '" + homeName + "' not found!"));
                return 0;
            }

            class_5321<class_1937> dimensionKey;
            // Nested so that a malformed stored dimension string gets the specific message below
            // instead of the generic one from the outer catch.
            try {
                dimensionKey = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(home.dimension));
            } catch (Exception e) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Invalid dimension in home data!"));
                return 0;
            }

            class_3218 targetWorld = source.method_9211().method_3847(dimensionKey);
            if (targetWorld == null) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Target dimension not found!"));
                return 0;
            }

            // Position, yaw and pitch all come from the saved home record.
            player.method_48105(targetWorld, home.x, home.y, home.z,
                    Set.of(), home.yaw, home.pitch, false);

            source.method_9226(() -> class_2561.method_43470("§a[ValxEssential] Teleported to home '" + homeName + "'!"), false);
            return 1;

        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error teleporting to home: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Shows the player's own homes with a count against getMaxHomesPerPlayer, then a usage hint.
     * An empty set gets two hint lines and still returns 1.
     */
    private static int listHomes(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            class_3222 player = source.method_9207();
            HomeManager homeManager = HomeManager.getInstance();
            Set<String> homes = homeManager.getPlayerHomes(player.method_5477().getString());

            if (homes.isEmpty()) {
                source.method_9226(() -> class_2561.method_43470("§e[ValxEssential] You have no homes set."), false);
                source.method_9226(() -> class_2561.method_43470("§7Use §a/sethome <name> §7to create a home!"), false);
                return 1;
            }

            int homeCount = homeManager.getPlayerHomeCount(player.method_5477().getString());
            int maxHomes = homeManager.getMaxHomesPerPlayer();

            source.method_9226(() -> class_2561.method_43470("§a[ValxEssential] Your homes (" + homeCount + "/" + maxHomes + "):"), false);

            for (String homeName : homes) {
                // Each name is looked up again and a null result is skipped, so fewer lines than
                // homeCount can appear.
                HomeManager.Home home = homeManager.getHome(player.method_5477().getString(), homeName);
                if (home != null) {
                    String coords = String.format("%.1f, %.1f, %.1f", home.x, home.y, home.z);
                    String dimension = home.dimension.replace("minecraft:", "");

                    source.method_9226(() -> class_2561.method_43470("§7  - §b" + homeName + "§7: " + coords + " (" + dimension + ")"), false);
                }
            }

            source.method_9226(() -> class_2561.method_43470("§7Use §a/home <name> §7to teleport to a home!"), false);
            return 1;

        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error listing homes: " + e.getMessage()));
            return 0;
        }
    }
}
