package com.welriria.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welriria.WelriRia;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Holds the join and leave message settings. Gson writes and reads its public fields as one JSON
 * file in the loader's config directory.
 */
public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE_NAME = "welriria.json";
    private static ModConfig INSTANCE;
    
    // Default join message
    public String joinMessage = "[+] %player% is now online";
    
    // Default leave message
    public String leaveMessage = "[-] %player% is now offline";
    
    // Whether to enable join messages
    public boolean enableJoinMessages = true;
    
    // Whether to enable leave messages
    public boolean enableLeaveMessages = true;
    
    // Whether to broadcast join/leave messages to all players
    public boolean broadcastToAll = true;
    
    /**
     * Loads on the first call, then returns the same object until reloadConfig replaces it.
     */
    public static ModConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = loadConfig();
        }
        return INSTANCE;
    }
    
    /**
     * Always returns a non-null config. A missing file, an empty file (which Gson reads as null)
     * or an IOException falls back to defaults, and those defaults are written to disk.
     */
    public static ModConfig loadConfig() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        File configFile = new File(configDir.toFile(), CONFIG_FILE_NAME);
        
        // Log the config file location
        WelriRia.LOGGER.info("Loading config from: " + configFile.getAbsolutePath());
        
        // Read the existing config file if there is one
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // Keys missing from the file keep the field defaults, because Gson builds the
                // object through the implicit no-arg constructor.
                ModConfig config = GSON.fromJson(reader, ModConfig.class);
                
                // If the file exists but the config is null or empty, create a new one
                if (config != null) {
                    WelriRia.LOGGER.info("Configuration loaded successfully");
                    WelriRia.LOGGER.info("Join messages enabled: " + config.enableJoinMessages);
                    WelriRia.LOGGER.info("Leave messages enabled: " + config.enableLeaveMessages);
                    return config;
                }
            } catch (IOException e) {
                WelriRia.LOGGER.error("Failed to load config file: " + e.getMessage());
            }
        }
        
        // If config doesn't exist or couldn't be loaded, create a new one with defaults
        ModConfig defaultConfig = new ModConfig();
        // When the read fails, this replaces the file on disk with the defaults.
        defaultConfig.saveConfig();
        WelriRia.LOGGER.info("Created default configuration file");
        WelriRia.LOGGER.info("Default join messages enabled: " + defaultConfig.enableJoinMessages);
        WelriRia.LOGGER.info("Default leave messages enabled: " + defaultConfig.enableLeaveMessages);
        return defaultConfig;
    }
    
    public void saveConfig() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        File configFile = new File(configDir.toFile(), CONFIG_FILE_NAME);
        
        try {
            // Make sure config directory exists
            configFile.getParentFile().mkdirs();
            
            try (FileWriter writer = new FileWriter(configFile)) {
                GSON.toJson(this, writer);
                WelriRia.LOGGER.info("Configuration saved successfully");
            }
        } catch (IOException e) {
            WelriRia.LOGGER.error("Failed to save config file: " + e.getMessage());
        }
    }
    
    /**
     * Only the shared instance is replaced. The object this is called on, and any other reference
     * held elsewhere, keeps its old values.
     */
    public void reloadConfig() {
        INSTANCE = loadConfig();
    }
    
    /**
     * Replaces every literal %player% without regex. For example, "[+] %player% is now online"
     * with "p1" gives "[+] p1 is now online".
     */
    public String formatJoinMessage(String playerName) {
        return joinMessage.replace("%player%", playerName);
    }
    
    public String formatLeaveMessage(String playerName) {
        return leaveMessage.replace("%player%", playerName);
    }
}
