/*
 * Stores whether spawn protection is on and its radius in config/welriria_spawnprotection.json,
 * resolved against the process working directory. It also answers whether a point falls within
 * that radius. The private constructor loads the file on the first getInstance call and writes the
 * defaults (disabled, radius 50) when no file exists. Each setter rewrites the file.
 */
package com.welriria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class SpawnProtectionManager {
    
    private static SpawnProtectionManager instance;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private File dataFile;
    private SpawnProtectionData data;
    
    private static class SpawnProtectionData {
        public boolean enabled = false;
        public int protectionRadius = 50;
    }
    
    private SpawnProtectionManager() {
        this.data = new SpawnProtectionData();
        // Relative path, so its location depends on the directory the server was started from.
        this.dataFile = new File("config/welriria_spawnprotection.json");
        loadData();
    }
    
    public static SpawnProtectionManager getInstance() {
        if (instance == null) {
            instance = new SpawnProtectionManager();
        }
        return instance;
    }
    
    private void loadData() {
        if (!dataFile.getParentFile().exists()) {
            dataFile.getParentFile().mkdirs();
        }
        
        if (dataFile.exists()) {
            try (FileReader reader = new FileReader(dataFile)) {
                SpawnProtectionData loaded = gson.fromJson(reader, SpawnProtectionData.class);
                // An empty file parses to null, in which case the defaults from the constructor
                // stay.
                if (loaded != null) {
                    this.data = loaded;
                }
            } catch (IOException e) {
                System.err.println("Error loading spawn protection data: " + e.getMessage());
            }
        } else {
            saveData();
        }
    }
    
    private void saveData() {
        try (FileWriter writer = new FileWriter(dataFile)) {
            gson.toJson(data, writer);
        } catch (IOException e) {
            System.err.println("Error saving spawn protection data: " + e.getMessage());
        }
    }
    
    public void setEnabled(boolean enabled) {
        data.enabled = enabled;
        saveData();
    }
    
    public boolean isEnabled() {
        return data.enabled;
    }
    
    /**
     * Stored as given; a negative radius means no point qualifies, since the distance below is
     * never negative.
     */
    public void setProtectionRadius(int radius) {
        data.protectionRadius = radius;
        saveData();
    }
    
    public int getProtectionRadius() {
        return data.protectionRadius;
    }
    
    public boolean isProtectedArea(double x, double z, double spawnX, double spawnZ) {
        if (!data.enabled) {
            return false;
        }
        
        // Only horizontal distance counts and Y is ignored. For example, a point at x 30, z 40
        // from a spawn at 0, 0 lies 50 away and is protected at radius 50, because the comparison
        // is inclusive.
        double distance = Math.sqrt(Math.pow(x - spawnX, 2) + Math.pow(z - spawnZ, 2));
        return distance <= data.protectionRadius;
    }
}
