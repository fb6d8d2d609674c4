/*
 * Keeps named teams, each with an owner, member names, pending invitation names and a creation
 * time. They live in a concurrent map keyed by the lowercased team name and are mirrored to
 * config/welriria_teams.json relative to the working directory. The private constructor loads the
 * file once, and every successful change calls saveTeams, which rewrites the whole map. Each
 * operation returns false and changes nothing when one of its rules fails. createTeam,
 * invitePlayer and acceptInvitation each check getPlayerTeam before adding anyone. Player names,
 * unlike team names, are compared case-sensitively.
 */
package com.welriria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TeamManager {
    private static TeamManager instance;
    private static final String TEAMS_FILE = "config/welriria_teams.json";
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Keys are lowercased team names, while Team.name keeps the casing the creator typed.
     */
    private final Map<String, Team> teams = new ConcurrentHashMap<>();
    
    private TeamManager() {
        loadTeams();
    }
    
    public static TeamManager getInstance() {
        if (instance == null) {
            instance = new TeamManager();
        }
        return instance;
    }
    
    public static class Team {
        public String name;
        public String owner;
        public Set<String> members;
        public Set<String> invitations;
        public long createdTime;
        
        public Team(String name, String owner) {
            this.name = name;
            this.owner = owner;
            this.members = new HashSet<>();
            this.invitations = new HashSet<>();
            // The owner counts as a member, so getPlayerTeam finds the owner's team, and
            // ejectPlayer has to refuse removing the owner.
            this.members.add(owner);
            this.createdTime = System.currentTimeMillis();
        }
    }
    
    public boolean createTeam(String teamName, String ownerName) {
        // Team names collide regardless of case, so "Red" is refused when "red" exists.
        if (teams.containsKey(teamName.toLowerCase())) {
            return false;
        }
        
        // Check if owner is already in a team
        if (getPlayerTeam(ownerName) != null) {
            return false;
        }
        
        Team team = new Team(teamName, ownerName);
        teams.put(teamName.toLowerCase(), team);
        saveTeams();
        return true;
    }
    
    public boolean deleteTeam(String teamName, String requesterName) {
        Team team = teams.get(teamName.toLowerCase());
        if (team == null) {
            return false;
        }
        
        // Only the exact owner name, matched case-sensitively, may delete.
        if (!team.owner.equals(requesterName)) {
            return false;
        }
        
        teams.remove(teamName.toLowerCase());
        saveTeams();
        return true;
    }
    
    public boolean invitePlayer(String teamName, String playerName, String inviterName) {
        Team team = teams.get(teamName.toLowerCase());
        if (team == null) {
            return false;
        }
        
        // Any member, not only the owner, may invite.
        if (!team.members.contains(inviterName)) {
            return false;
        }
        
        if (team.members.contains(playerName)) {
            return false;
        }
        
        if (getPlayerTeam(playerName) != null) {
            return false;
        }
        
        // Repeating an invitation adds nothing to the set, but it still saves and returns true.
        team.invitations.add(playerName);
        saveTeams();
        return true;
    }
    
    public boolean acceptInvitation(String teamName, String playerName) {
        Team team = teams.get(teamName.toLowerCase());
        if (team == null) {
            return false;
        }
        
        if (!team.invitations.contains(playerName)) {
            return false;
        }
        
        // A player can hold invitations from several teams; after joining one, accepting another
        // fails here and that invitation stays pending.
        if (getPlayerTeam(playerName) != null) {
            return false;
        }
        
        team.invitations.remove(playerName);
        team.members.add(playerName);
        saveTeams();
        return true;
    }
    
    public boolean denyInvitation(String teamName, String playerName) {
        Team team = teams.get(teamName.toLowerCase());
        if (team == null) {
            return false;
        }
        
        if (!team.invitations.contains(playerName)) {
            return false;
        }
        
        team.invitations.remove(playerName);
        saveTeams();
        return true;
    }
    
    public boolean leaveTeam(String playerName) {
        Team team = getPlayerTeam(playerName);
        if (team == null) {
            return false;
        }
        
        team.members.remove(playerName);
        
        // When the owner leaves, the whole team is removed along with its remaining members and
        // invitations; any other player is just dropped from the member set.
        if (team.owner.equals(playerName)) {
            teams.remove(team.name.toLowerCase());
        }
        
        saveTeams();
        return true;
    }
    
    public boolean ejectPlayer(String playerName, String requesterName) {
        // The team is found through the ejected player's membership, so the requester must own
        // that player's team.
        Team team = getPlayerTeam(playerName);
        if (team == null) {
            return false;
        }
        
        if (!team.owner.equals(requesterName)) {
            return false;
        }
        
        if (team.owner.equals(playerName)) {
            return false;
        }
        
        team.members.remove(playerName);
        saveTeams();
        return true;
    }
    
    public Team getPlayerTeam(String playerName) {
        // Linear scan over all teams that returns the first team listing the name; the iteration
        // order of the concurrent map is unspecified.
        for (Team team : teams.values()) {
            if (team.members.contains(playerName)) {
                return team;
            }
        }
        return null;
    }
    
    public Team getTeam(String teamName) {
        return teams.get(teamName.toLowerCase());
    }
    
    public Collection<Team> getAllTeams() {
        // Returns the map's live values view rather than a copy, so later changes show through it.
        return teams.values();
    }
    
    public List<String> getPlayerInvitations(String playerName) {
        List<String> invitations = new ArrayList<>();
        for (Team team : teams.values()) {
            if (team.invitations.contains(playerName)) {
                // Reports the stored display name, not the lowercased key.
                invitations.add(team.name);
            }
        }
        return invitations;
    }
    
    private void loadTeams() {
        File file = new File(TEAMS_FILE);
        if (!file.exists()) {
            return;
        }
        
        try (FileReader reader = new FileReader(file)) {
            Type type = new TypeToken<Map<String, Team>>(){}.getType();
            Map<String, Team> loadedTeams = gson.fromJson(reader, type);
            if (loadedTeams != null) {
                // Merges the loaded entries into the map, keeping the keys exactly as they appear
                // in the file.
                teams.putAll(loadedTeams);
            }
        } catch (IOException e) {
            System.err.println("Failed to load teams: " + e.getMessage());
        }
    }
    
    private void saveTeams() {
        try {
            File file = new File(TEAMS_FILE);
            // Creates the config folder before writing, since FileWriter does not create missing
            // directories.
            file.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(file)) {
                gson.toJson(teams, writer);
            }
        } catch (IOException e) {
            System.err.println("Failed to save teams: " + e.getMessage());
        }
    }
}
