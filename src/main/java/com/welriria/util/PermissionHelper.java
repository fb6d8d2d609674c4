/*
 * Maps this mod's permission strings to operator levels with an exact, case-sensitive string
 * switch, then calls method_64475 on the player with that level. Names granted to all players
 * return true without that call, and any name not listed falls back to level 2.
 */
package com.welriria.util;

import net.minecraft.class_3222;

public class PermissionHelper {
    
    // Use Minecraft's built-in permission levels (0-4)
    public static boolean hasPermission(class_3222 player, String permission) {
        // This only delegates, so every check, whatever the caller, goes through the switch below.
        return hasDefaultPermission(player, permission);
    }
    
    /**
     * For example, "com.welriria.homecheck" reaches method_64475(3), while a differently cased
     * "com.welriria.Home" matches no case and needs level 2. A null permission makes the string
     * switch throw NullPointerException.
     */
    private static boolean hasDefaultPermission(class_3222 player, String permission) {
        // Map permissions to OP levels
        switch (permission) {
            // Level 1
            case "com.welriria.warn":
            case "com.welriria.seen":
                return player.method_64475(1);
                
            // Level 2
            case "com.welriria.alert":
            case "com.welriria.ban":
            case "com.welriria.unban":
            case "com.welriria.kick":
            case "com.welriria.mute":
            case "com.welriria.unmute":
            case "com.welriria.day":
            case "com.welriria.night":
            case "com.welriria.clearweather":
            case "com.welriria.sun":
            case "com.welriria.rain":
            case "com.welriria.gamemode.creative":
            case "com.welriria.gamemode.survival":
            case "com.welriria.gamemode.adventure":
            case "com.welriria.god":
            case "com.welriria.vanish":
            case "com.welriria.heal":
            case "com.welriria.feed":
            case "com.welriria.up":
            case "com.welriria.clearchat":
            case "com.welriria.lookup":
            case "com.welriria.tps":
            case "com.welriria.team":
                return player.method_64475(2);
                
            // Level 3
            case "com.welriria.spawnset":
            case "com.welriria.homecheck":
            case "com.welriria.reload":
            case "com.welriria.antixray":
            case "com.welriria.togglevanilla":
                return player.method_64475(3);
                
            // Level 0 (All Players)
            case "com.welriria.spawn":
            case "com.welriria.home":
            case "com.welriria.sethome":
            case "com.welriria.delhome":
            case "com.welriria.list":
            case "com.welriria.ping":
            case "com.welriria.msg":
            case "com.welriria.reply":
                return true;
                
            // Unknown names are held to the same level as the moderation and world commands, so a
            // permission string never added here still works for level-2 players.
            default:
                // Default to requiring OP level 2 for unknown permissions
                return player.method_64475(2);
        }
    }
}
