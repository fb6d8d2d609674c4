/*
 * Mirrors TeamManager teams onto scoreboard teams named "valx_" plus the team name, after every
 * respawn and every 100 server ticks. For each online player with a team, the scoreboard team is
 * created with fixed settings if missing, and every listed member is added. A player with no team
 * is taken out of any scoreboard team whose name starts with "valx_".
 */
package com.welriria.events;

import com.welriria.data.TeamManager;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_268;
import net.minecraft.class_270;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Team nametag colors
 */
public class TeamNametagEvents {
    
    public static void registerEvents() {
        // Update nametags when players respawn
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            updateAllPlayerNametags(newPlayer.method_5682());
        });
        
        // Update nametags periodically (every 5 seconds)
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The sync runs on ticks 0, 100, 200 and so on, which is every 5 seconds at 20 ticks
            // per second.
            if (server.method_3780() % 100 == 0) { // Every 5 seconds
                updateAllPlayerNametags(server);
            }
        });
    }
    
    private static void updateAllPlayerNametags(MinecraftServer server) {
        TeamManager teamManager = TeamManager.getInstance();
        
        // Each online member of the same team repeats that team's member loop, and the contains
        // check makes the repeats add nothing.
        for (class_3222 player : server.method_3760().method_14571()) {
            TeamManager.Team playerTeam = teamManager.getPlayerTeam(player.method_5477().getString());
            
            if (playerTeam != null) {
                // Create or get scoreboard team for nametag coloring
                String teamName = "valx_" + playerTeam.name;
                // The team is looked up by name first, so an existing team keeps its settings and
                // only a missing one is created and configured.
                class_268 scoreboardTeam = server.method_3845().method_1153(teamName);
                
                if (scoreboardTeam == null) {
                    scoreboardTeam = server.method_3845().method_1171(teamName);
                    scoreboardTeam.method_1141(class_124.field_1060);
                    scoreboardTeam.method_1145(class_270.class_271.field_1435);
                    scoreboardTeam.method_1143(true);
                }
                
                // Add all team members to the scoreboard team if not already added
                for (String memberName : playerTeam.members) {
                    if (!scoreboardTeam.method_1204().contains(memberName)) {
                        server.method_3845().method_1172(memberName, scoreboardTeam);
                    }
                }
            } else {
                // Remove player from any valx teams
                class_268 currentTeam = server.method_3845().method_1164(player.method_5477().getString());
                // Only "valx_" teams are touched, so other scoreboard teams keep their members.
                if (currentTeam != null && currentTeam.method_1197().startsWith("valx_")) {
                    server.method_3845().method_1157(player.method_5477().getString(), currentTeam);
                }
            }
        }
    }
}
