/*
 * Keeps one spawn location (coordinates, dimension id, yaw and pitch) and stores it as JSON in a
 * config folder inside a directory obtained from the server. initialize resolves that file and
 * loads it, falling back to default values when the file is missing, empty or unreadable. setSpawn
 * replaces the whole record and writes it straight back. Every caller reaches the same state
 * through the getInstance singleton.
 */
package com.welriria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraft.class_243;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Holds the one spawn point, stored as JSON. WelriRia runs initialize when the server starts;
 * the getters return null or 0 before that.
 */
public class SpawnManager {
    private static SpawnManager instance;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    
    private SpawnData spawnData;
    private File configFile;
    
    /**
     * The field initialisers are what a fresh or fallback spawn reports: x and z at 0, y at 64,
     * the overworld, zero angles. hasCustomSpawn stays false there and becomes true only through
     * the six-argument constructor, so it tells whether setSpawn produced the record. Gson uses
     * the no-argument constructor, so keys missing from the JSON keep these defaults.
     */
    public static class SpawnData {
        public double x = 0.0;
        public double y = 64.0;
        public double z = 0.0;
        public String dimension = "minecraft:overworld";
        public float yaw = 0.0f;
        public float pitch = 0.0f;
        public boolean hasCustomSpawn = false;
        
        public SpawnData() {}
        
        public SpawnData(double x, double y, double z, String dimension, float yaw, float pitch) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.dimension = dimension;
            this.yaw = yaw;
            this.pitch = pitch;
            this.hasCustomSpawn = true;
        }
    }
    
    public static SpawnManager getInstance() {
        if (instance == null) {
            instance = new SpawnManager();
        }
        return instance;
    }
    
    public void initialize(MinecraftServer server) {
        // The config folder is created when absent so that the later FileWriter has a directory to
        // write into.
        File configDir = new File(server.method_27050(class_5218.field_24188).toFile(), "config");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        
        configFile = new File(configDir, "welriria_spawn.json");
        loadSpawnData();
    }
    
    private void loadSpawnData() {
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                spawnData = gson.fromJson(reader, SpawnData.class);
                // Gson returns null for an empty file; defaults replace it so the getters never
                // see null after initialize.
                if (spawnData == null) {
                    spawnData = new SpawnData();
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                // After a read or parse error, defaults are used in memory but the file is left as
                // it is until the next setSpawn overwrites it.
                spawnData = new SpawnData();
            }
        } else {
            spawnData = new SpawnData();
            // A missing file is created at once holding the defaults, with hasCustomSpawn false.
            saveSpawnData();
        }
    }
    
    private void saveSpawnData() {
        try (FileWriter writer = new FileWriter(configFile)) {
            gson.toJson(spawnData, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public void setSpawn(double x, double y, double z, String dimension, float yaw, float pitch) {
        spawnData = new SpawnData(x, y, z, dimension, yaw, pitch);
        saveSpawnData();
    }
    
    public SpawnData getSpawn() {
        return spawnData;
    }
    
    public boolean hasCustomSpawn() {
        // False both before initialize and when only the default record is loaded.
        return spawnData != null && spawnData.hasCustomSpawn;
    }
    
    public class_243 getSpawnPosition() {
        if (spawnData == null) return null;
        // Builds a new vector on every call from the stored coordinates.
        return new class_243(spawnData.x, spawnData.y, spawnData.z);
    }
    
    public String getSpawnDimension() {
        if (spawnData == null) return null;
        return spawnData.dimension;
    }
    
    public float getSpawnYaw() {
        if (spawnData == null) return 0;
        return spawnData.yaw;
    }
    
    public float getSpawnPitch() {
        if (spawnData == null) return 0;
        return spawnData.pitch;
    }
}
