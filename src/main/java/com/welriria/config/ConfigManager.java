/*
 * Keeps five small feature settings as Gson JsonObjects in static fields, each loaded from its own
 * JSON file under config/welriria relative to the working directory. initialize has to run before
 * any getter: it creates the directory and loads every file, and the fields stay null until then.
 * Each load merges the file with a freshly built default object. The getters read keys straight
 * from those objects, and the two auto-restart setters write the changed object back to its file.
 */
package com.welriria.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = Paths.get("config", "welriria");

    private static JsonObject autoRestartConfig;
    private static JsonObject mailConfig;
    private static JsonObject hatConfig;
    private static JsonObject skullConfig;
    private static JsonObject trollConfig;

    public static void initialize() {
        try {
            // If the directory cannot be created, the loads after it are skipped, leaving all five
            // fields null.
            Files.createDirectories(CONFIG_DIR);
            loadAutoRestartConfig();
            loadMailConfig();
            loadHatConfig();
            loadSkullConfig();
            loadTrollConfig();
        } catch (IOException e) {
            System.err.println("Failed to initialize config: " + e.getMessage());
        }
    }

    private static void loadAutoRestartConfig() {
        Path configFile = CONFIG_DIR.resolve("autorestart.json");
        autoRestartConfig = loadOrCreateConfig(configFile, createDefaultAutoRestartConfig());
    }

    private static void loadMailConfig() {
        Path configFile = CONFIG_DIR.resolve("mail.json");
        mailConfig = loadOrCreateConfig(configFile, createDefaultMailConfig());
    }

    private static void loadHatConfig() {
        Path configFile = CONFIG_DIR.resolve("hat.json");
        hatConfig = loadOrCreateConfig(configFile, createDefaultHatConfig());
    }

    private static void loadSkullConfig() {
        Path configFile = CONFIG_DIR.resolve("skull.json");
        skullConfig = loadOrCreateConfig(configFile, createDefaultSkullConfig());
    }

    private static void loadTrollConfig() {
        Path configFile = CONFIG_DIR.resolve("troll.json");
        trollConfig = loadOrCreateConfig(configFile, createDefaultTrollConfig());
    }

    /**
     * An existing file is returned as parsed, with each key it lacks taken from the defaults. An
     * empty file, which parses to null, an IOException or malformed JSON falls back to the
     * defaults.
     */
    private static JsonObject loadOrCreateConfig(Path configFile, JsonObject defaultConfig) {
        // Only a missing file gets written; when an existing file is merged or falls back to
        // defaults, the result lives in memory only and the file on disk is left as it was.
        if (Files.exists(configFile)) {
            try (FileReader reader = new FileReader(configFile.toFile())) {
                JsonObject config = GSON.fromJson(reader, JsonObject.class);
                if (config == null) return defaultConfig;
                // Only top-level keys are compared, and a present key keeps its value even if its
                // type differs; for example, a mail.json holding only {"enabled": false} returns
                // with max_mails_per_player 50 and max_mail_length 256 added and enabled still
                // false.
                defaultConfig.entrySet().forEach(entry -> {
                    if (!config.has(entry.getKey())) config.add(entry.getKey(), entry.getValue());
                });
                return config;
            } catch (IOException | JsonParseException e) {
                System.err.println("Failed to load config file: " + configFile + ", using defaults");
                return defaultConfig;
            }
        } else {
            saveConfig(configFile, defaultConfig);
            return defaultConfig;
        }
    }

    /**
     * A failed write only prints the path; the in-memory object keeps the new value either way.
     */
    private static void saveConfig(Path configFile, JsonObject config) {
        try (FileWriter writer = new FileWriter(configFile.toFile())) {
            GSON.toJson(config, writer);
        } catch (IOException e) {
            System.err.println("Failed to save config file: " + configFile);
        }
    }

    private static JsonObject createDefaultAutoRestartConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("enabled", false);
        // The default is 6 counted in the "hours" unit set on the next line.
        config.addProperty("interval_hours", 6);
        config.addProperty("unit", "hours");
        config.addProperty("warning_messages", true);
        return config;
    }

    private static JsonObject createDefaultMailConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("max_mails_per_player", 50);
        config.addProperty("max_mail_length", 256);
        config.addProperty("enabled", true);
        return config;
    }

    private static JsonObject createDefaultHatConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("permission_level", 3); // Require operator
        config.addProperty("enabled", true);
        return config;
    }

    private static JsonObject createDefaultSkullConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("permission_level", 3); // Require operator
        config.addProperty("enabled", true);
        return config;
    }

    private static JsonObject createDefaultTrollConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("permission_level", 3); // Require operator
        config.addProperty("enabled", true);
        return config;
    }

    // AutoRestart config methods
    public static boolean isAutoRestartEnabled() {
        // After initialize, the merge puts the key in place, so get finds it even when the file
        // omitted it.
        return autoRestartConfig.get("enabled").getAsBoolean();
    }

    public static void setAutoRestartEnabled(boolean enabled) {
        autoRestartConfig.addProperty("enabled", enabled);
        saveConfig(CONFIG_DIR.resolve("autorestart.json"), autoRestartConfig);
    }

    /**
     * The interval counts in the unit saved beside it; "interval_hours" keeps its old name so
     * existing files still load.
     */
    public static int getAutoRestartInterval() {
        return autoRestartConfig.get("interval_hours").getAsInt();
    }

    /**
     * "hours" or "minutes". A file written before the unit was kept holds hours.
     */
    public static String getAutoRestartUnit() {
        return autoRestartConfig.has("unit") ? autoRestartConfig.get("unit").getAsString() : "hours";
    }

    /**
     * No range check: zero or negative intervals are stored as given.
     */
    public static void setAutoRestartInterval(int interval, String unit) {
        // For example, setAutoRestartInterval(30, "minutes") stores 30 under interval_hours with
        // unit "minutes", so getAutoRestartInterval then returns 30 minutes, not 30 hours.
        autoRestartConfig.addProperty("interval_hours", interval);
        autoRestartConfig.addProperty("unit", unit);
        saveConfig(CONFIG_DIR.resolve("autorestart.json"), autoRestartConfig);
    }

    // Mail config methods
    public static int getMailMaxPerPlayer() {
        return mailConfig.get("max_mails_per_player").getAsInt();
    }

    public static int getMailMaxLength() {
        return mailConfig.get("max_mail_length").getAsInt();
    }

    public static boolean isMailEnabled() {
        return mailConfig.get("enabled").getAsBoolean();
    }

    // Hat config methods
    public static int getHatPermissionLevel() {
        // This level comes from hat.json, which is merged with its own default of 3; skull.json
        // and troll.json are read the same way but stored separately, so changing one does not
        // affect the others.
        return hatConfig.get("permission_level").getAsInt();
    }

    // Skull config methods
    public static int getSkullPermissionLevel() {
        return skullConfig.get("permission_level").getAsInt();
    }

    public static int getTrollPermissionLevel() {
        return trollConfig.get("permission_level").getAsInt();
    }
}
