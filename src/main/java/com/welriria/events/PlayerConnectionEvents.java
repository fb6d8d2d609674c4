/*
 * Runs the join and leave pipeline for players. On join, a banned name is disconnected, and so is
 * a player without a bypass while maintenance is on. Either way the handler returns before any
 * later step. Otherwise playtime tracking starts, the join message is turned into styled text by
 * parseColorCodes, and the rest is queued with server.execute. That queued work sends the message,
 * teleports first-time players to a custom spawn, records the player as seen and greets staff. On
 * leave, the seen time and playtime are updated and ChatEvents and MessageCommand drop per-player
 * state. Errors in either handler are logged with their message only.
 */
package com.welriria.events;

import com.welriria.WelriRia;
import com.welriria.commands.MessageCommand;
import com.welriria.config.ModConfig;
import com.welriria.data.MaintenanceManager;
import com.welriria.data.ModerationManager;
import com.welriria.data.PlayerDataManager;
import com.welriria.data.PlaytimeManager;
import com.welriria.data.SpawnManager;

import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class PlayerConnectionEvents {
    /**
     * Registers one join listener and one disconnect listener; calling this again would add a
     * second copy of each.
     */
    public static void registerEvents() {
        WelriRia.LOGGER.info("Registering player connection events...");
        
        // Player join event
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The outer catch covers only the checks done directly in the join callback; the
            // queued block below has its own catch.
            try {
                class_3222 player = handler.method_32311();
                String playerName = player.method_5477().getString();
                
                // Check if player is banned before allowing them to join
                ModerationManager moderationManager = ModerationManager.getInstance();
                // Bans are looked up by name, so the check follows the current name, not the UUID.
                if (moderationManager.isPlayerBanned(playerName)) {
                    ModerationManager.BanData banData = moderationManager.getBanData(playerName);
                    if (banData != null) {
                        String banMessage;
                        if (banData.isPermanent()) {
                            banMessage = "§c§lYou are permanently banned!\n§7Reason: §f" + banData.reason + "\n§7Banned by: §f" + banData.bannedBy;
                        } else {
                            // The remaining time is measured at join. Example: banUntil 90 minutes
                            // ahead gives 5,400,000 ms, which ModerationManager.formatDuration
                            // turns into the text shown.
                            long timeLeft = banData.banUntil - System.currentTimeMillis();
                            String timeLeftFormatted = ModerationManager.formatDuration(timeLeft);
                            banMessage = "§c§lYou are banned for " + timeLeftFormatted + "!\n§7Reason: §f" + banData.reason + "\n§7Banned by: §f" + banData.bannedBy;
                        }
                        
                        // Disconnect the player with ban message
                        player.field_13987.method_52396(class_2561.method_43470(banMessage));
                        WelriRia.LOGGER.info("Banned player {} attempted to join: {}", playerName, banData.reason);
                        // Returning here skips playtime, the join message, the spawn teleport and
                        // the seen update for the banned player.
                        return;
                    }
                }
                
                // Check if server is in maintenance mode
                MaintenanceManager maintenanceManager = MaintenanceManager.getInstance();
                // Any one of the level 4 check, a UUID entry or a name entry in MaintenanceManager
                // lets the player in during maintenance.
                if (maintenanceManager.isMaintenanceMode()) {
                    // Allow operators (level 4) to bypass maintenance
                    if (!player.method_64475(4) && 
                        !maintenanceManager.isPlayerAllowed(player.method_5667()) &&
                        !maintenanceManager.isPlayerAllowedByName(playerName)) {
                        
                        player.field_13987.method_52396(class_2561.method_43470(
                            "§c§lServer is in maintenance mode!\n§7Please try again later."
                        ));
                        WelriRia.LOGGER.info("Player {} tried to join during maintenance mode", playerName);
                        // As with bans, nothing after this point runs for a player turned away by
                        // maintenance.
                        return;
                    }
                }
                
                // Start playtime tracking for the joining player
                PlaytimeManager.getInstance().onPlayerJoin(player.method_5667());
                
                // Only the join message depends on enableJoinMessages; the custom spawn, the seen
                // update, the staff notice and playtime below run on every join.
                ModConfig config = ModConfig.getInstance();
                
                WelriRia.LOGGER.info("Player join event triggered for: " + player.method_5477().getString());
                
                // Custom join message
                String joinMessage = config.formatJoinMessage(player.method_5477().getString());
                // The message text is formatted here, before the queued block, and captured by the
                // lambda with the config instance.
                class_5250 formattedMessage = parseColorCodes(joinMessage);
                
                // Run the rest on the server thread
                server.execute(() -> {
                    // An exception in any step below is logged as a join message error and skips
                    // the steps after it, including the seen update.
                    try {
                        if (config.enableJoinMessages) {
                            WelriRia.LOGGER.info("Sending join message: " + joinMessage);
                            
                            // Broadcast the join message to all players if configured
                            if (config.broadcastToAll) {
                                // A broadcast already reaches the joining player, so the direct
                                // send is only the fallback when broadcastToAll is off.
                                server.method_3760().method_43514(formattedMessage, false);
                            } else if (player.field_13987 != null) {
                                // Else send it directly to the joining player; a broadcast
                                // already reaches them
                                player.method_7353(formattedMessage, false);
                                WelriRia.LOGGER.info("Join message sent directly to joining player: " + player.method_5477().getString());
                            }
                        }
                        
                        // Handle spawn teleporting for new players
                        SpawnManager spawnManager = SpawnManager.getInstance();
                        // Without a configured custom spawn no player is moved, new or not.
                        if (spawnManager.hasCustomSpawn()) {
                            // Check if this is a new player (first time joining)
                            if (PlayerDataManager.getPlayerData(player.method_5477().getString()) == null) {
                                // New players are recognised only by PlayerDataManager having no
                                // record for the name, and this check runs before the
                                // updatePlayerSeen call further down in this block.
                                SpawnManager.SpawnData spawnData = spawnManager.getSpawn();
                                
                                // Get the target world and teleport
                                class_5321<class_1937> dimensionKey = class_5321.method_29179(
                                    class_7924.field_41223, 
                                    class_2960.method_60654(spawnData.dimension)
                                );
                                // The stored dimension text is parsed into a world key and looked
                                // up on the server.
                                class_3218 targetWorld = server.method_3847(dimensionKey);
                                
                                // If no world matches the key, the player stays where they spawned
                                // and nothing is logged.
                                if (targetWorld != null) {
                                    // The empty set passes the stored coordinates, yaw and pitch
                                    // as given.
                                    player.method_48105(targetWorld, spawnData.x, spawnData.y, spawnData.z, 
                                                      Set.of(), spawnData.yaw, spawnData.pitch, false);
                                    WelriRia.LOGGER.info("New player {} teleported to custom spawn: {}, {}, {} in {}", 
                                                                   playerName, spawnData.x, spawnData.y, spawnData.z, spawnData.dimension);
                                }
                            }
                        }
                        
                        // Update player data
                        PlayerDataManager.updatePlayerSeen(player.method_5477().getString(), player.method_5667());
                        
                        // Send welcome message to staff
                        if (player.method_64475(3)) { // Operator level 3
                            // Only players passing the level 3 check see this line.
                            player.method_7353(class_2561.method_43470("§a[Valx' Essential] Version 1.3.0 Enhanced Beta 1 successfully loaded."), false);
                        }
                        
                        // Handle playtime for joining players (both new and existing)
                        PlaytimeManager.getInstance().onPlayerJoin(player.method_5667());
                    } catch (Exception e) {
                        // Only the exception message is logged, without a stack trace.
                        WelriRia.LOGGER.error("Error sending join message: " + e.getMessage());
                    }
                });
            } catch (Exception e) {
                WelriRia.LOGGER.error("Error in join event: " + e.getMessage());
            }
        });
        
        // Player leave event
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Steps run in order: leave message, seen update, playtime stop, slow mode cleanup,
            // message command cleanup.
            try {
                ModConfig config = ModConfig.getInstance();
                class_3222 player = handler.method_32311();
                
                WelriRia.LOGGER.info("Player leave event triggered for: " + player.method_5477().getString());
                
                // Custom leave message
                if (config.enableLeaveMessages) {
                    // The text is formatted only when leave messages are enabled.
                    String leaveMessage = config.formatLeaveMessage(player.method_5477().getString());
                    class_5250 formattedMessage = parseColorCodes(leaveMessage);
                    
                    WelriRia.LOGGER.info("Sending leave message: " + leaveMessage);
                    
                    // There is no direct-send branch here, so with broadcastToAll off an enabled
                    // leave message is logged but sent to no one.
                    if (config.broadcastToAll) {
                        server.method_3760().method_43514(formattedMessage, false);
                    }
                }
                
                // Update player data on disconnect
                PlayerDataManager.updatePlayerSeen(player.method_5477().getString(), player.method_5667());
                
                // Handle playtime tracking for leaving player
                PlaytimeManager.getInstance().onPlayerLeave(player.method_5667());
                
                // Clean up slowmode data
                ChatEvents.cleanupPlayer(player.method_5667());
                
                // Clean up message command data for offline player
                MessageCommand.cleanupOfflinePlayer(player.method_5667());
            } catch (Exception e) {
                // An exception at any step skips the cleanups after it for this player.
                WelriRia.LOGGER.error("Error in leave event: " + e.getMessage());
            }
        });
        
        WelriRia.LOGGER.info("Player connection events registered successfully!");
    }
    
    /**
     * Builds styled text by splitting on section-sign codes; each run of text keeps the color of
     * the code before it. Example: "§aHi §cX" gives "Hi " in green and "X" in red. In "§c§lBold",
     * the §c run is empty, and §l falls back to white, so "Bold" comes out white.
     */
    private static class_5250 parseColorCodes(String text) {
        // An empty root that each segment is appended to; empty input returns it with no children.
        class_5250 result = class_2561.method_43473();
        
        // Parse § color codes; unknown codes fall back to white
        StringBuilder currentSegment = new StringBuilder();
        // Text before the first code is white.
        class_124 currentFormat = class_124.field_1068; // WHITE by default
        
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            
            // A section sign as the last character has no code after it, so it is kept as plain
            // text.
            if (c == '§' && i + 1 < text.length()) {
                // Add current segment with current format
                if (currentSegment.length() > 0) {
                    // The pending text is flushed with the old format before the new code takes
                    // effect; empty runs are skipped.
                    result.method_10852(class_2561.method_43470(currentSegment.toString()).method_27692(currentFormat));
                    currentSegment.setLength(0);
                }
                
                // Parse color code
                char colorCode = text.charAt(i + 1);
                currentFormat = getFormattingFromCode(colorCode);
                // Skipping the code character keeps it out of the visible text.
                i++; // Skip the color code character
            } else {
                currentSegment.append(c);
            }
        }
        
        // Add remaining text
        if (currentSegment.length() > 0) {
            // Flushes text after the last code, or the whole string if it had no codes.
            result.method_10852(class_2561.method_43470(currentSegment.toString()).method_27692(currentFormat));
        }
        
        return result;
    }
    
    /**
     * Maps only 0 to 9 and lowercase a to f; the switch is case-sensitive, so "A" or style codes
     * such as "l" become white.
     */
    private static class_124 getFormattingFromCode(char code) {
        return switch (code) {
            case '0' -> class_124.field_1074; // BLACK
            case '1' -> class_124.field_1058; // DARK_BLUE
            case '2' -> class_124.field_1077; // DARK_GREEN
            case '3' -> class_124.field_1062; // DARK_AQUA
            case '4' -> class_124.field_1079; // DARK_RED
            case '5' -> class_124.field_1064; // DARK_PURPLE
            case '6' -> class_124.field_1065; // GOLD
            case '7' -> class_124.field_1080; // GRAY
            case '8' -> class_124.field_1063; // DARK_GRAY
            case '9' -> class_124.field_1078; // BLUE
            case 'a' -> class_124.field_1060; // GREEN
            case 'b' -> class_124.field_1075; // AQUA
            case 'c' -> class_124.field_1061; // RED
            case 'd' -> class_124.field_1076; // LIGHT_PURPLE
            case 'e' -> class_124.field_1054; // YELLOW
            case 'f' -> class_124.field_1068; // WHITE
            // Unknown codes reset to white rather than keeping the previous color.
            default -> class_124.field_1068;
        };
    }
}
