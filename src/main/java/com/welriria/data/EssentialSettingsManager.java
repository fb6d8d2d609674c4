/*
 * Holds two server toggles, creeper explosions and mob spawning, in config/welriria_settings.json
 * through a lazily created single instance. The constructor loads the file or falls back to
 * defaults, and each setter writes the whole file straight away, so a change is persisted as it is
 * made.
 */
package com.welriria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Manages Essential mod specific settings like Creeper explosion protection and mob spawning
 */
public class EssentialSettingsManager {
    private static EssentialSettingsManager instance;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private File dataFile;
    private EssentialSettings settings;
    
    private EssentialSettingsManager() {
        loadData();
    }
    
    public static EssentialSettingsManager getInstance() {
        if (instance == null) {
            instance = new EssentialSettingsManager();
        }
        return instance;
    }
    
    /**
     * dataFile is assigned here, so saveData depends on this having run first, which the
     * constructor ensures. An empty file or an IOException gives the defaults, both true; a
     * JsonParseException is not caught and propagates out of the constructor, leaving instance
     * null.
     */
    private void loadData() {
        dataFile = new File("config/welriria_settings.json");
        
        if (!dataFile.getParentFile().exists()) {
            dataFile.getParentFile().mkdirs();
        }
        
        if (dataFile.exists()) {
            try (FileReader reader = new FileReader(dataFile)) {
                settings = gson.fromJson(reader, EssentialSettings.class);
                if (settings == null) {
                    settings = new EssentialSettings();
                }
            } catch (IOException e) {
                System.err.println("Error loading essential settings: " + e.getMessage());
                settings = new EssentialSettings();
            }
        } else {
            settings = new EssentialSettings();
            saveData();
        }
    }
    
    /**
     * Overwrites the file with the current settings; a failed write is only printed and the values
     * stay changed in memory.
     */
    public void saveData() {
        try (FileWriter writer = new FileWriter(dataFile)) {
            gson.toJson(settings, writer);
        } catch (IOException e) {
            System.err.println("Error saving essential settings: " + e.getMessage());
        }
    }
    
    public boolean isCreeperExplosionEnabled() {
        return settings.creeperExplosionEnabled;
    }
    
    public void setCreeperExplosionEnabled(boolean enabled) {
        settings.creeperExplosionEnabled = enabled;
        saveData();
    }
    
    public boolean isMobSpawnEnabled() {
        return settings.mobSpawnEnabled;
    }
    
    public void setMobSpawnEnabled(boolean enabled) {
        settings.mobSpawnEnabled = enabled;
        saveData();
    }
    
    /**
     * Public with a no-argument constructor, so Gson builds it through that constructor and fields
     * missing from the file stay true.
     */
    public static class EssentialSettings {
        public boolean creeperExplosionEnabled = true;
        public boolean mobSpawnEnabled = true;
    }
}
