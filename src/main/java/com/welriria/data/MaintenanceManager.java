/*
 * Keeps a maintenance on/off flag and two allow-lists, persisted in two files under config: a JSON
 * file with the flag and a UUID-to-name map, and a plain text file of lowercase names. The single
 * instance loads both files on the first getInstance call, and each mutating method writes the
 * affected files straight away. allowPlayer and disallowPlayer update both lists, while the
 * by-name methods touch only the name set and the text file, so a player can be on one list and
 * not the other. isPlayerAllowed checks UUIDs, and isPlayerAllowedByName checks names without
 * regard to case.
 */
package com.welriria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MaintenanceManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static MaintenanceManager instance;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private File dataFile;
    private File allowedPlayersFile;

    private boolean maintenanceMode = false;
    /**
     * Filled from the JSON file, whose keys are UUID strings.
     */
    private Map<UUID, String> allowedPlayers = new ConcurrentHashMap<>(); // UUID -> name mapping
    /**
     * Filled only from the text file, never from the names in the JSON map; every entry is
     * lowercase.
     */
    private Set<String> allowedPlayerNames = new HashSet<>(); // Store names directly

    /**
     * The loaders also assign dataFile and allowedPlayersFile, which saveData and
     * saveAllowedPlayers write to, so both must run before any save.
     */
    private MaintenanceManager() {
        loadData();
        loadAllowedPlayers();
    }

    public static MaintenanceManager getInstance() {
        if (instance == null) {
            instance = new MaintenanceManager();
        }
        return instance;
    }

    private void loadData() {
        dataFile = new File("config/welriria_maintenance.json");
        // Creates the config folder that both the JSON and the text file live in.
        if (!dataFile.getParentFile().exists()) {
            dataFile.getParentFile().mkdirs();
        }

        if (dataFile.exists()) {
            try (FileReader reader = new FileReader(dataFile)) {
                Type type = new TypeToken<MaintenanceData>(){}.getType();
                // Gson yields null for an empty file, which leaves the flag off and the map empty.
                MaintenanceData data = gson.fromJson(reader, type);
                if (data != null) {
                    this.maintenanceMode = data.maintenanceMode;
                    if (data.allowedPlayers != null) {
                        for (Map.Entry<String, String> entry : data.allowedPlayers.entrySet()) {
                            try {
                                // A key such as "abc" throws and is dropped, and because saveData
                                // rebuilds the JSON from the map, it is gone from the file after
                                // the next save.
                                UUID uuid = UUID.fromString(entry.getKey());
                                allowedPlayers.put(uuid, entry.getValue());
                            } catch (IllegalArgumentException e) {
                                // Skip invalid UUIDs
                            }
                        }
                    }
                }
            } catch (IOException e) {
                System.err.println("Error loading maintenance data: " + e.getMessage());
            }
        }
    }

    private void loadAllowedPlayers() {
        allowedPlayersFile = new File("config/maintenance_allowed.txt");
        if (!allowedPlayersFile.getParentFile().exists()) {
            allowedPlayersFile.getParentFile().mkdirs();
        }

        if (allowedPlayersFile.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(allowedPlayersFile))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // For example "  Steve  " is stored as "steve"; blank lines and lines
                    // beginning with "#" are skipped, so a name cannot itself start with "#".
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        allowedPlayerNames.add(line.toLowerCase());
                    }
                }
            } catch (IOException e) {
                System.err.println("Error loading allowed players file: " + e.getMessage());
            }
        } else {
            // Create file with helpful comment
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(allowedPlayersFile))) {
                writer.write("# Maintenance Allowed Players\n");
                writer.write("# Add player names below (one per line)\n");
                writer.write("# Lines starting with # are comments\n");
                writer.write("# Example:\n");
                writer.write("# PlayerName\n");
            } catch (IOException e) {
                System.err.println("Error creating allowed players file: " + e.getMessage());
            }
        }
    }

    private void saveAllowedPlayers() {
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(allowedPlayersFile))) {
            writer.write("# Maintenance Allowed Players\n");
            writer.write("# Add player names below (one per line)\n");
            writer.write("# Lines starting with # are comments\n");
            writer.write("\n");
            // The set has no fixed order, so names come out in any order, and anything else the
            // file held is replaced by this fixed header.
            for (String playerName : allowedPlayerNames) {
                writer.write(playerName + "\n");
            }
        } catch (IOException e) {
            System.err.println("Error saving allowed players file: " + e.getMessage());
        }
    }

    public void saveData() {
        // The whole JSON file is rewritten from the flag and the UUID map; the name set is not
        // part of it.
        try (FileWriter writer = new FileWriter(dataFile)) {
            MaintenanceData data = new MaintenanceData();
            data.maintenanceMode = maintenanceMode;
            data.allowedPlayers = new HashMap<>();
            for (Map.Entry<UUID, String> entry : allowedPlayers.entrySet()) {
                // UUID keys are written as strings to match the String-keyed map in
                // MaintenanceData; loadData parses them back with UUID.fromString.
                data.allowedPlayers.put(entry.getKey().toString(), entry.getValue());
            }
            gson.toJson(data, writer);
        } catch (IOException e) {
            System.err.println("Error saving maintenance data: " + e.getMessage());
        }
    }

    public boolean isMaintenanceMode() {
        return maintenanceMode;
    }

    public void setMaintenanceMode(boolean enabled) {
        this.maintenanceMode = enabled;
        // Only the JSON file holds the flag, so the text file is left alone.
        saveData();
    }

    public void allowPlayer(UUID playerUuid, String playerName) {
        allowedPlayers.put(playerUuid, playerName);
        // Lowercasing means isPlayerAllowedByName("STEVE") finds a player added as "Steve".
        allowedPlayerNames.add(playerName.toLowerCase());
        saveData();
        saveAllowedPlayers();
    }

    public void allowPlayerByName(String playerName) {
        allowedPlayerNames.add(playerName.toLowerCase());
        saveAllowedPlayers();
    }

    public void disallowPlayer(UUID playerUuid) {
        // The stored name of the removed UUID is used to clear the name set as well; for an
        // unknown UUID neither list changes, but both files are still rewritten.
        String playerName = allowedPlayers.remove(playerUuid);
        if (playerName != null) {
            allowedPlayerNames.remove(playerName.toLowerCase());
        }
        saveData();
        saveAllowedPlayers();
    }

    public void disallowPlayerByName(String playerName) {
        // Only the name set changes, so a UUID entry for the same player remains and
        // isPlayerAllowed can still return true.
        allowedPlayerNames.remove(playerName.toLowerCase());
        saveAllowedPlayers();
    }

    public boolean isPlayerAllowed(UUID playerUuid) {
        return allowedPlayers.containsKey(playerUuid);
    }

    public boolean isPlayerAllowedByName(String playerName) {
        return allowedPlayerNames.contains(playerName.toLowerCase());
    }

    public int getAllowedPlayersCount() {
        // Counts only the name set, so UUID entries whose names are not in the text file are not
        // counted.
        return allowedPlayerNames.size();
    }

    public Set<String> getAllowedPlayerNames() {
        // Returns a copy, so callers cannot change the stored set through it.
        return new HashSet<>(allowedPlayerNames);
    }

    /**
     * Field names are the JSON keys, so renaming one stops existing files from loading into it.
     */
    private static class MaintenanceData {
        public boolean maintenanceMode = false;
        public Map<String, String> allowedPlayers = new HashMap<>();
    }
}
