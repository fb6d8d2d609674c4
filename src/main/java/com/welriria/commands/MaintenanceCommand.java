/*
 * Adds /maintenance, registered only when the config enables it and gated at level 4, to switch
 * maintenance mode and manage who may join while it is on. All state lives in the
 * MaintenanceManager singleton. The handlers flip its mode flag, add or remove entries in its
 * allowed list by online player or by bare name, and report its status or names. Turning the mode
 * on disconnects each online player who is neither allowed nor passes the level-4 check.
 * Disallowing an online player does the same to that player, but only while the mode is on.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.welriria.config.CommandConfig;
import com.welriria.data.MaintenanceManager;

import java.util.Set;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class MaintenanceCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher,
            class_7157 registryAccess,
            class_2170.class_5364 environment) {
        // The config is read only when register runs; if the flag is off, no /maintenance node is
        // added at all.
        if (!CommandConfig.getInstance().isEnableMaintenanceCommand())
            return;

        dispatcher.register(class_2170.method_9247("maintenance")
                .requires(source -> source.method_9259(4))
                .then(class_2170.method_9247("on")
                        .executes(MaintenanceCommand::enableMaintenance))
                .then(class_2170.method_9247("off")
                        .executes(MaintenanceCommand::disableMaintenance))
                .then(class_2170.method_9247("allow")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(MaintenanceCommand::allowPlayer))
                        .then(class_2170.method_9244("playername", StringArgumentType.word())
                                .executes(MaintenanceCommand::allowPlayerByName)))
                .then(class_2170.method_9247("disallow")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(MaintenanceCommand::disallowPlayer))
                        .then(class_2170.method_9244("playername", StringArgumentType.word())
                                .executes(MaintenanceCommand::disallowPlayerByName)))
                .then(class_2170.method_9247("status")
                        .executes(MaintenanceCommand::showStatus))
                .then(class_2170.method_9247("list")
                        .executes(MaintenanceCommand::listAllowedPlayers)));
    }

    private static int enableMaintenance(CommandContext<class_2168> context) {
        MaintenanceManager manager = MaintenanceManager.getInstance();
        manager.setMaintenanceMode(true);

        context.getSource().method_9226(
                () -> class_2561.method_43470(
                        "§6[Maintenance] §aMaintenance mode §cenabled§a. Only allowed players can join."),
                true);

        // Disconnect online players who are neither allowed nor operators
        context.getSource().method_9211().method_3760().method_14571()
                .forEach(player -> {
                    // Level 4 is the same number the command's requires predicate uses.
                    if (!manager.isPlayerAllowed(player.method_5667()) && !player.method_64475(4)) {
                        player.field_13987.method_52396(
                                class_2561.method_43470("§c§lServer is in maintenance mode!\n§7Please try again later."));
                    }
                });

        return 1;
    }

    private static int disableMaintenance(CommandContext<class_2168> context) {
        MaintenanceManager manager = MaintenanceManager.getInstance();
        manager.setMaintenanceMode(false);
        context.getSource()
                .method_9226(() -> class_2561.method_43470(
                        "§6[Maintenance] §aMaintenance mode §adisabled§a. Server is now open to all players."),
                        true);
        return 1;
    }

    private static int allowPlayer(CommandContext<class_2168> context) {
        try {
            class_3222 target = class_2186.method_9315(context, "player");
            MaintenanceManager manager = MaintenanceManager.getInstance();
            // The manager receives both the UUID and the player's current name.
            manager.allowPlayer(target.method_5667(), target.method_5477().getString());
            context.getSource().method_9226(() -> class_2561.method_43470("§6[Maintenance] §aPlayer §e"
                    + target.method_5477().getString() + " §ais now allowed during maintenance."), false);
            return 1;
        } catch (CommandSyntaxException e) {
            context.getSource().method_9213(class_2561.method_43470("§cPlayer not found."));
            return 0;
        }
    }

    private static int disallowPlayer(CommandContext<class_2168> context) {
        try {
            class_3222 target = class_2186.method_9315(context, "player");
            MaintenanceManager manager = MaintenanceManager.getInstance();
            manager.disallowPlayer(target.method_5667());
            context.getSource().method_9226(() -> class_2561.method_43470("§6[Maintenance] §aPlayer §e"
                    + target.method_5477().getString() + " §ais no longer allowed during maintenance."), false);

            // The disconnect happens only while the mode is on; otherwise disallowing just updates
            // the list.
            if (manager.isMaintenanceMode() && !target.method_64475(4)) {
                target.field_13987.method_52396(
                        class_2561.method_43470("§c§lServer is in maintenance mode!\n§7You are no longer allowed to stay."));
            }
            return 1;
        } catch (CommandSyntaxException e) {
            context.getSource().method_9213(class_2561.method_43470("§cPlayer not found."));
            return 0;
        }
    }

    private static int showStatus(CommandContext<class_2168> context) {
        MaintenanceManager manager = MaintenanceManager.getInstance();
        String status = manager.isMaintenanceMode() ? "§cenabled" : "§adisabled";
        context.getSource()
                .method_9226(() -> class_2561.method_43470("§6[Maintenance] §aMaintenance mode is " + status + "§a."),
                        false);

        // The count is shown only while the mode is on, whereas list prints the names in either
        // mode.
        if (manager.isMaintenanceMode()) {
            context.getSource().method_9226(() -> class_2561
                    .method_43470("§6[Maintenance] §7Allowed players: " + manager.getAllowedPlayersCount()), false);
        }
        return 1;
    }

    private static int allowPlayerByName(CommandContext<class_2168> context) {
        String playerName = StringArgumentType.getString(context, "playername");
        MaintenanceManager manager = MaintenanceManager.getInstance();
        // Nothing checks that the name belongs to a real player; any word is accepted and echoed
        // back.
        manager.allowPlayerByName(playerName);
        context.getSource().method_9226(() -> class_2561
                .method_43470("§6[Maintenance] §aPlayer §e" + playerName + " §ais now allowed during maintenance."),
                false);
        return 1;
    }

    private static int disallowPlayerByName(CommandContext<class_2168> context) {
        String playerName = StringArgumentType.getString(context, "playername");
        MaintenanceManager manager = MaintenanceManager.getInstance();
        // Unlike disallowPlayer, no one is disconnected here, even with the mode on.
        manager.disallowPlayerByName(playerName);
        context.getSource().method_9226(() -> class_2561.method_43470(
                "§6[Maintenance] §aPlayer §e" + playerName + " §ais no longer allowed during maintenance."), false);
        return 1;
    }

    private static int listAllowedPlayers(CommandContext<class_2168> context) {
        MaintenanceManager manager = MaintenanceManager.getInstance();
        Set<String> allowedPlayers = manager.getAllowedPlayerNames();

        if (allowedPlayers.isEmpty()) {
            context.getSource().method_9226(
                    () -> class_2561.method_43470("§6[Maintenance] §7No players are currently allowed during maintenance."),
                    false);
        } else {
            // Each name is green and separated by a gray comma; e.g. two names appear as "Allowed
            // players: name1, name2".
            context.getSource()
                    .method_9226(
                            () -> class_2561.method_43470(
                                    "§6[Maintenance] §7Allowed players: §a" + String.join("§7, §a", allowedPlayers)),
                            false);
        }
        return 1;
    }
}
