/*
 * Records, per player name, when that player was last seen and their UUID, and keeps the whole map
 * in a pretty-printed JSON file in the Fabric config directory. initialize must run first, because
 * it sets the file path that both loadData and saveData use; it either loads the existing file or
 * writes the empty map to create one. updatePlayerSeen replaces the entry for a name and rewrites
 * the full file each time, while getPlayerData reads only the in-memory map. Names are lowercased
 * on both write and read, so lookups ignore case.
 */
package com.welriria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.welriria.WelriRia;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class PlayerDataManager {
    
    private static final String DATA_FILE = "welriria_playerdata.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Local time to the second with no zone or offset, kept only as text and never parsed back.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    
    /**
     * Keyed by lowercased name, so a new sighting replaces the older record for that name; one
     * UUID seen under two names gives two entries.
     */
    private static Map<String, PlayerData> playerData = new HashMap<>();
    private static File dataFile;
    
    public static class PlayerData {
        public String lastSeen;
        public String uuid;
        
        public PlayerData(String lastSeen, String uuid) {
            this.lastSeen = lastSeen;
            this.uuid = uuid;
        }
    }
    
    public static void initialize() {
        try {
            File configDir = FabricLoader.getInstance().getConfigDir().toFile();
            dataFile = new File(configDir, DATA_FILE);
            
            if (dataFile.exists()) {
                loadData();
            } else {
                WelriRia.LOGGER.info("Creating new player data file");
                saveData();
            }
        } catch (Exception e) {
            WelriRia.LOGGER.error("Error initializing player data manager: " + e.getMessage());
        }
    }
    
    public static void updatePlayerSeen(String playerName, UUID playerUuid) {
        try {
            String currentTime = LocalDateTime.now().format(FORMATTER);
            // A null name or UUID throws before the put, so the catch below logs it and the map is
            // left unchanged.
            playerData.put(playerName.toLowerCase(), new PlayerData(currentTime, playerUuid.toString()));
            // Writing on every update keeps the file matching the map, at the cost of rewriting
            // every record each time.
            saveData();
        } catch (Exception e) {
            WelriRia.LOGGER.error("Error updating player seen data: " + e.getMessage());
        }
    }
    
    public static PlayerData getPlayerData(String playerName) {
        // Returns null for a name never recorded.
        return playerData.get(playerName.toLowerCase());
    }
    
    private static void loadData() {
        try (FileReader reader = new FileReader(dataFile)) {
            Type type = new TypeToken<Map<String, PlayerData>>(){}.getType();
            // Gson yields null for an empty file, in which case the map already in memory is kept.
            Map<String, PlayerData> loaded = GSON.fromJson(reader, type);
            if (loaded != null) {
                playerData = loaded;
            }
            WelriRia.LOGGER.info("Loaded player data for " + playerData.size() + " players");
        } catch (IOException | JsonParseException e) {
            // The map stays empty, and the next update would overwrite every stored record, so the
            // unreadable file is kept aside first.
            WelriRia.LOGGER.error("Error loading player data: " + e.getMessage() + ", kept as " + dataFile + ".broken");
            dataFile.renameTo(new File(dataFile.getPath() + ".broken"));
        }
    }
    
    private static void saveData() {
        // FileWriter truncates the file before writing, so a failure partway through leaves it
        // incomplete; the error is only logged.
        try (FileWriter writer = new FileWriter(dataFile)) {
            GSON.toJson(playerData, writer);
        } catch (IOException e) {
            WelriRia.LOGGER.error("Error saving player data: " + e.getMessage());
        }
    }
}
