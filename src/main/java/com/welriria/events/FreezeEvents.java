/*
 * Enforces the freeze state that ModerationManager holds for player names. Block breaking, block
 * use and item use are cancelled for frozen players. Each server tick passes frozen players to
 * handleFrozenPlayer, which records an anchor position and rotation in frozenPlayersData on first
 * sight. It then pulls the player back when they drift from it and repeats a title message every
 * 60 ticks, while names no longer frozen are evicted. On disconnect a frozen player's data is
 * cleared, and CommandConfig decides whether they are banned. Players passing the level 2 check
 * are told either way.
 */
package com.welriria.events;

import com.welriria.WelriRia;
import com.welriria.config.CommandConfig;
import com.welriria.data.ModerationManager;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1269;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class FreezeEvents {
    // Map to track frozen players' original positions
    private static final Map<String, FrozenPlayerData> frozenPlayersData = new HashMap<>();
    
    /**
     * Anchor captured on the first tick a player is seen frozen, plus a count of ticks spent
     * frozen; frozenPlayersData keys these by player name.
     */
    private static class FrozenPlayerData {
        double x, y, z;
        float pitch, yaw;
        int ticksSinceFrozen;
        
        FrozenPlayerData(double x, double y, double z, float pitch, float yaw) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.pitch = pitch;
            this.yaw = yaw;
            this.ticksSinceFrozen = 0;
        }
    }
    
    /**
     * Each call adds another set of listeners to these events, so calling it twice would run every
     * check twice.
     */
    public static void registerEvents() {
        WelriRia.LOGGER.info("Registering freeze events...");
        
        // Prevent block breaking by frozen players
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // Only class_3222 instances are checked, by name; any other player object falls
            // through to allowing the break.
            if (player instanceof class_3222 serverPlayer) {
                ModerationManager moderationManager = ModerationManager.getInstance();
                if (moderationManager.isPlayerFrozen(serverPlayer.method_5477().getString())) {
                    return false; // Cancel block breaking
                }
            }
            return true; // Allow block breaking
        });
        
        // Prevent block interactions (placing, using blocks)
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Same name-based check as block breaking; non-class_3222 players always get the allow
            // result.
            if (player instanceof class_3222 serverPlayer) {
                ModerationManager moderationManager = ModerationManager.getInstance();
                if (moderationManager.isPlayerFrozen(serverPlayer.method_5477().getString())) {
                    return class_1269.field_5814; // Cancel block usage
                }
            }
            return class_1269.field_5811; // Allow block usage
        });
        
        // Prevent item usage
        UseItemCallback.EVENT.register((player, world, hand) -> {
            if (player instanceof class_3222 serverPlayer) {
                ModerationManager moderationManager = ModerationManager.getInstance();
                if (moderationManager.isPlayerFrozen(serverPlayer.method_5477().getString())) {
                    return class_1269.field_5814; // Cancel item usage
                }
            }
            return class_1269.field_5811; // Allow item usage
        });
        
        // Handle frozen players in server tick
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            try {
                ModerationManager moderationManager = ModerationManager.getInstance();
                
                // Runs at the end of every server tick over the online player list, looking up
                // frozen state by name each time.
                for (class_3222 player : server.method_3760().method_14571()) {
                    String playerName = player.method_5477().getString();
                    
                    // The else branch evicts anchors of players no longer frozen, so a later
                    // freeze captures a fresh position instead of snapping back to an old one.
                    if (moderationManager.isPlayerFrozen(playerName)) {
                        handleFrozenPlayer(player, moderationManager);
                    } else {
                        // Remove from tracking if not frozen
                        frozenPlayersData.remove(playerName);
                    }
                }
            } catch (Exception e) {
                // The catch wraps the whole loop, so one failing player skips the remaining
                // players for this tick only; the next tick starts over.
                WelriRia.LOGGER.error("Error in freeze tick event: ", e);
            }
        });
        
        // Handle player disconnect to auto-ban if necessary
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.method_32311();
            String playerName = player.method_5477().getString();
            
            WelriRia.LOGGER.info("Player {} is disconnecting...", playerName);
            
            ModerationManager moderationManager = ModerationManager.getInstance();
            CommandConfig config = CommandConfig.getInstance();
            
            // Check if player was frozen when disconnecting
            if (moderationManager.isPlayerFrozen(playerName)) {
                // The local anchor and the manager's freeze record are both dropped before the ban
                // decision, so this cleanup happens whether or not auto-ban is on.
                WelriRia.LOGGER.info("Player {} disconnected while frozen - processing ban", playerName);
                
                // Clean up frozen player data
                frozenPlayersData.remove(playerName);
                moderationManager.cleanupFreezeData(playerName);
                
                // Check if auto-ban is enabled for frozen disconnect
                if (config.isBanWhenPlayerFrozenDisconnect()) {
                    // The duration comes from config as text and ModerationManager.parseDuration
                    // turns it into milliseconds, so the accepted format is whatever that parser
                    // takes.
                    String banDuration = config.getBanTimeFrozenDisconnected();
                    String banReason = config.getCustomBanFrozenMsg();
                    
                    WelriRia.LOGGER.info("Auto-ban is enabled. Duration: {}, Reason: {}", banDuration, banReason);
                    
                    // Convert duration to milliseconds
                    long duration = ModerationManager.parseDuration(banDuration);
                    
                    // Ban the player
                    moderationManager.banPlayer(playerName, duration, banReason, "SYSTEM (Freeze Disconnect)");
                    
                    WelriRia.LOGGER.info("Player {} banned for {} due to freeze disconnect: {}", playerName, banDuration, banReason);
                    
                    // Notify admins about the ban
                    server.method_3760().method_14571().forEach(adminPlayer -> {
                        // Only online players passing the level 2 check receive the notice, in
                        // both the ban and no-ban branches.
                        if (adminPlayer.method_64475(2)) {
                            adminPlayer.method_7353(class_2561.method_43470(
                                "§8[§cFREEZE§8] §7Player §a" + playerName + " §7was automatically banned for disconnecting while frozen " +
                                "(§f" + banDuration + "§7)"
                            ), false);
                        }
                    });
                } else {
                    WelriRia.LOGGER.info("Auto-ban is disabled for freeze disconnect");
                    
                    // Still notify admins even if not banned
                    server.method_3760().method_14571().forEach(adminPlayer -> {
                        if (adminPlayer.method_64475(2)) {
                            adminPlayer.method_7353(class_2561.method_43470(
                                "§8[§cFREEZE§8] §7Player §a" + playerName + " §7disconnected while frozen (auto-ban disabled)"
                            ), false);
                        }
                    });
                }
            } else {
                WelriRia.LOGGER.debug("Player {} was not frozen when disconnecting", playerName);
            }
        });
        
        WelriRia.LOGGER.info("Freeze events registered successfully!");
    }
    
    /**
     * Called once per tick for each frozen player and needs FreezeData to exist. The first call
     * records the anchor and shows the message. Every call then bumps the counter, pulls the
     * player back on drift and repeats the message every 60 ticks.
     */
    private static void handleFrozenPlayer(class_3222 player, ModerationManager moderationManager) {
        String playerName = player.method_5477().getString();
        ModerationManager.FreezeData freezeData = moderationManager.getFreezeData(playerName);
        
        // A player reported frozen but without FreezeData is left alone: no anchor is stored and
        // nothing holds them in place.
        if (freezeData == null) return;
        
        // Get or create frozen player data
        FrozenPlayerData playerData = frozenPlayersData.get(playerName);
        // The anchor is taken where the player stands on the first frozen tick, not where they
        // were when the freeze was issued.
        if (playerData == null) {
            // First time freezing this player - store current position
            playerData = new FrozenPlayerData(
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                player.method_36455(),
                player.method_36454()
            );
            frozenPlayersData.put(playerName, playerData);
            
            // Show freeze message immediately
            showFreezeMessage(player, freezeData.message);
        }
        
        // Increment tick counter
        playerData.ticksSinceFrozen++;
        
        // Teleport player back to frozen position if they've moved too far
        double distance = Math.sqrt(
            Math.pow(player.method_23317() - playerData.x, 2) +
            Math.pow(player.method_23318() - playerData.y, 2) +
            Math.pow(player.method_23321() - playerData.z, 2)
        );
        
        // Drift means more than 0.1 blocks of straight-line distance, or more than 1 degree of
        // pitch or yaw. Example: anchor (10, 64, 10) and player at (10.08, 64, 10.08) gives
        // sqrt(0.0064 + 0.0064) ≈ 0.113, so they are teleported back with the stored rotation. At
        // (10.05, 64, 10.05) the distance is about 0.071 and nothing happens.
        if (distance > 0.1 || Math.abs(player.method_36455() - playerData.pitch) > 1 || Math.abs(player.method_36454() - playerData.yaw) > 1) {
            // Player has moved or looked around - teleport back to the exact anchor, sending the
            // position and rotation to the client
            player.method_48105(player.method_51469(), playerData.x, playerData.y, playerData.z,
                    java.util.Set.of(), playerData.yaw, playerData.pitch, false);
        }
        
        // Show freeze message every 60 ticks (3 seconds)
        if (playerData.ticksSinceFrozen % 60 == 0) {
            // The counter is 1 on the first tick, so after the message shown at capture it repeats
            // on ticks 60, 120 and so on.
            showFreezeMessage(player, freezeData.message);
        }
    }
    
    /**
     * Sends three packets over field_13987 in a fixed order, then an action-bar line with the same
     * text.
     */
    private static void showFreezeMessage(class_3222 player, String message) {
        try {
            // Show freeze title
            class_2561 titleText = class_2561.method_43470("§c§l⚠ FROZEN ⚠");
            class_2561 subtitleText = class_2561.method_43470("§f" + message);
            
            player.field_13987.method_14364(new net.minecraft.class_5905(10, 60, 10));
            player.field_13987.method_14364(new net.minecraft.class_5904(titleText));
            player.field_13987.method_14364(new net.minecraft.class_5903(subtitleText));
            
            // Also show in the action bar
            player.method_7353(class_2561.method_43470("§c§l[FROZEN] §f" + message), true);
        } catch (Exception e) {
            // Any exception while building or sending is logged and swallowed, so a display
            // failure never aborts handleFrozenPlayer.
            WelriRia.LOGGER.error("Error showing freeze message: ", e);
        }
    }
    
    // Method to clean up frozen player data when unfrozen
    public static void clearFrozenPlayerData(String playerName) {
        // If the player is still frozen, the next tick records a new anchor at their current
        // position and shows the freeze message again at once.
        frozenPlayersData.remove(playerName);
    }
}
