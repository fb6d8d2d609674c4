/*
 * Stores a locked or unlocked flag per dimension name in config/welriria_dimensions.json and
 * answers lock queries from that map. Every name passes through normalizeDimensionName before it
 * touches the map, so aliases share one entry, and each lock or unlock rewrites the whole file.
 */
package com.welriria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DimensionManager {
    private static DimensionManager instance;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private File dataFile;
    private DimensionData data = new DimensionData();
    
    // Data structure to store dimension settings
    private static class DimensionData {
        public Map<String, Boolean> lockedDimensions = new HashMap<>();
        
        /**
         * Gson also runs this constructor when reading, then replaces lockedDimensions with the
         * map from the file, so only the file's keys remain after a load.
         */
        public DimensionData() {
            // Default the Nether and the End to unlocked
            lockedDimensions.put("nether", false);
            lockedDimensions.put("end", false);
        }
    }
    
    private DimensionManager() {
        dataFile = new File("config/welriria_dimensions.json");
        loadData();
    }
    
    public static DimensionManager getInstance() {
        if (instance == null) {
            instance = new DimensionManager();
        }
        return instance;
    }
    
    /**
     * A missing file is written with the two default entries; an unreadable or empty file leaves
     * the defaults in memory and the file untouched.
     */
    private void loadData() {
        if (!dataFile.getParentFile().exists()) {
            dataFile.getParentFile().mkdirs();
        }
        
        if (dataFile.exists()) {
            try (FileReader reader = new FileReader(dataFile)) {
                DimensionData loaded = gson.fromJson(reader, DimensionData.class);
                if (loaded != null) {
                    data = loaded;
                }
            } catch (IOException | JsonParseException e) {
                System.err.println("Error loading dimension data: " + e.getMessage());
            }
        } else {
            saveData();
        }
    }
    
    private void saveData() {
        try (FileWriter writer = new FileWriter(dataFile)) {
            gson.toJson(data, writer);
        } catch (IOException e) {
            System.err.println("Error saving dimension data: " + e.getMessage());
        }
    }
    
    public void lockDimension(String dimension) {
        String normalizedDimension = normalizeDimensionName(dimension);
        data.lockedDimensions.put(normalizedDimension, true);
        saveData();
    }
    
    public void unlockDimension(String dimension) {
        String normalizedDimension = normalizeDimensionName(dimension);
        data.lockedDimensions.put(normalizedDimension, false);
        saveData();
    }
    
    public boolean isDimensionLocked(String dimension) {
        String normalizedDimension = normalizeDimensionName(dimension);
        // Names never locked or unlocked report false, so a dimension is open until it is locked.
        return data.lockedDimensions.getOrDefault(normalizedDimension, false);
    }
    
    /**
     * Matching ignores case, and a name outside the aliases is kept lower-cased: "THE_END" and
     * "enderworld" both become "end", while "Overworld" becomes "overworld". A null name throws
     * NullPointerException.
     */
    private String normalizeDimensionName(String dimension) {
        return switch (dimension.toLowerCase()) {
            case "nether", "the_nether" -> "nether";
            case "end", "the_end", "enderworld" -> "end";
            default -> dimension.toLowerCase();
        };
    }
}
