/*
 * Keeps named homes per player in memory and persists them to config/welriria_homes.json. Homes
 * are grouped in a PlayerHomes per player name; setHome and deleteHome change that map and rewrite
 * the whole file only when they succeed. The file is read once when the single instance is
 * created, and maxHomesPerPlayer lives only in memory.
 */
package com.welriria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HomeManager {
    private static HomeManager instance;
    private static final String CONFIG_FILE = "config/welriria_homes.json";
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    
    // Maps player name to their homes
    private Map<String, PlayerHomes> playerHomesData = new HashMap<>();
    /**
     * Not stored in the file; lowering it leaves existing homes in place and only blocks adding
     * new names.
     */
    private int maxHomesPerPlayer = 5; // Default value, can be configured
    
    public static class Home {
        public double x;
        public double y;
        public double z;
        public float yaw;
        public float pitch;
        public String dimension;
        public String name;
        /**
         * Epoch milliseconds when the Home object was built; setting a home again under the same
         * name replaces it with a fresh timestamp.
         */
        public long timestamp;
        
        public Home(String name, double x, double y, double z, float yaw, float pitch, String dimension) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.dimension = dimension;
            this.timestamp = System.currentTimeMillis();
        }
    }
    
    public static class PlayerHomes {
        public Map<String, Home> homes = new HashMap<>();
        
        /**
         * The limit applies only to new names: at 5 of 5 homes, saving "base" again replaces it,
         * while a new name returns false. A maxHomes of 0 refuses every name.
         */
        public boolean addHome(String name, Home home, int maxHomes) {
            if (homes.size() >= maxHomes && !homes.containsKey(name)) {
                return false;
            }
            homes.put(name, home);
            return true;
        }
        
        public Home getHome(String name) {
            return homes.get(name);
        }
        
        public boolean removeHome(String name) {
            return homes.remove(name) != null;
        }
        
        /**
         * Returns the map's live key view, so removing from it deletes homes without saving.
         */
        public Set<String> getHomeNames() {
            return homes.keySet();
        }
        
        public int getHomeCount() {
            return homes.size();
        }
    }
    
    private HomeManager() {
        loadData();
    }
    
    public static HomeManager getInstance() {
        if (instance == null) {
            instance = new HomeManager();
        }
        return instance;
    }
    
    public void setMaxHomesPerPlayer(int maxHomes) {
        this.maxHomesPerPlayer = maxHomes;
    }
    
    public int getMaxHomesPerPlayer() {
        return maxHomesPerPlayer;
    }
    
    /**
     * Set a home for a player
     * @param playerName The player name
     * @param homeName The name of the home
     * @param x The x coordinate
     * @param y The y coordinate
     * @param z The z coordinate
     * @param yaw The yaw rotation
     * @param pitch The pitch rotation
     * @param dimension The dimension ID
     * @return True if successful, false if max homes reached
     */
    public boolean setHome(String playerName, String homeName, double x, double y, double z, float yaw, float pitch, String dimension) {
        // The PlayerHomes entry is created even when the add then fails; it reaches the file only
        // with a later successful save.
        PlayerHomes playerHomes = playerHomesData.computeIfAbsent(playerName, k -> new PlayerHomes());
        
        Home home = new Home(homeName, x, y, z, yaw, pitch, dimension);
        boolean success = playerHomes.addHome(homeName, home, maxHomesPerPlayer);
        
        if (success) {
            saveData();
        }
        
        return success;
    }
    
    public Home getHome(String playerName, String homeName) {
        PlayerHomes playerHomes = playerHomesData.get(playerName);
        if (playerHomes != null) {
            return playerHomes.getHome(homeName);
        }
        return null;
    }
    
    public boolean deleteHome(String playerName, String homeName) {
        PlayerHomes playerHomes = playerHomesData.get(playerName);
        if (playerHomes != null) {
            boolean success = playerHomes.removeHome(homeName);
            if (success) {
                saveData();
            }
            return success;
        }
        return false;
    }
    
    /**
     * Lookups use the exact, case-sensitive player name, and an unknown player gets a fresh empty
     * set that is not tied to any stored data.
     */
    public Set<String> getPlayerHomes(String playerName) {
        PlayerHomes playerHomes = playerHomesData.get(playerName);
        if (playerHomes != null) {
            return playerHomes.getHomeNames();
        }
        return new HashSet<>();
    }
    
    public int getPlayerHomeCount(String playerName) {
        PlayerHomes playerHomes = playerHomesData.get(playerName);
        if (playerHomes != null) {
            return playerHomes.getHomeCount();
        }
        return 0;
    }
    
    /**
     * The outer map is new, but each value is a live key view of that player's homes.
     */
    public Map<String, Set<String>> getAllPlayerHomes() {
        Map<String, Set<String>> result = new HashMap<>();
        for (Map.Entry<String, PlayerHomes> entry : playerHomesData.entrySet()) {
            result.put(entry.getKey(), entry.getValue().getHomeNames());
        }
        return result;
    }
    
    /**
     * A missing file leaves the data empty and only creates the directory; nothing is written
     * until the first successful set or delete. An empty file yields null and also leaves the data
     * empty.
     */
    private void loadData() {
        File file = new File(CONFIG_FILE);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            return;
        }
        
        try (FileReader reader = new FileReader(file)) {
            Type type = new TypeToken<Map<String, PlayerHomes>>(){}.getType();
            Map<String, PlayerHomes> data = gson.fromJson(reader, type);
            if (data != null) {
                playerHomesData = data;
            }
        } catch (IOException | JsonParseException e) {
            // The data starts empty, and the next save would overwrite every stored home, so the
            // unreadable file is kept aside first.
            System.err.println("Error loading homes data: " + e.getMessage() + ", kept as " + CONFIG_FILE + ".broken");
            file.renameTo(new File(CONFIG_FILE + ".broken"));
        }
    }
    
    /**
     * Rewrites the file with every player's homes on each call; a failed write is printed and the
     * in-memory data stays as it was.
     */
    private void saveData() {
        try {
            File file = new File(CONFIG_FILE);
            file.getParentFile().mkdirs();
            
            try (FileWriter writer = new FileWriter(file)) {
                gson.toJson(playerHomesData, writer);
            }
        } catch (IOException e) {
            System.err.println("Error saving homes data: " + e.getMessage());
        }
    }
}
