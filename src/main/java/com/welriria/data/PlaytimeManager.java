package com.welriria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Singleton tracking playtime per player UUID. Finished sessions are added to a stored total in
 * one JSON file; the running session is only kept in memory.
 */
public class PlaytimeManager {
    private static PlaytimeManager instance;
    private static final String CONFIG_FILE = "config/welriria_playtime.json";
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    // Maps UUID string to total milliseconds of finished sessions
    private Map<String, Long> totalPlaytime = new HashMap<>();
    // Maps online players to the time their session started (not persisted)
    private final Map<UUID, Long> sessionStarts = new HashMap<>();

    private PlaytimeManager() {
        loadData();
    }

    public static PlaytimeManager getInstance() {
        if (instance == null) {
            instance = new PlaytimeManager();
        }
        return instance;
    }

    public void onPlayerJoin(UUID playerId) {
        // The join handler can call this twice for one join; a running session is kept as is.
        sessionStarts.putIfAbsent(playerId, System.currentTimeMillis());
    }

    public void onPlayerLeave(UUID playerId) {
        Long start = sessionStarts.remove(playerId);
        if (start == null) {
            return;
        }

        long session = Math.max(0, System.currentTimeMillis() - start);
        totalPlaytime.merge(playerId.toString(), session, Long::sum);
        saveData();
    }

    /**
     * Stored total plus the running session, in milliseconds.
     */
    public long getTotalPlaytime(UUID playerId) {
        long total = totalPlaytime.getOrDefault(playerId.toString(), 0L);
        Long start = sessionStarts.get(playerId);
        if (start != null) {
            total += Math.max(0, System.currentTimeMillis() - start);
        }
        return total;
    }

    /**
     * Lists the non-zero units from days down to seconds. For example, 3,903,000 ms gives
     * "1h 5m 3s", and anything under a second gives "0s".
     */
    public String formatPlaytime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long days = totalSeconds / 86400;
        long hours = (totalSeconds % 86400) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        StringBuilder result = new StringBuilder();
        if (days > 0) result.append(days).append("d ");
        if (hours > 0) result.append(hours).append("h ");
        if (minutes > 0) result.append(minutes).append("m ");
        if (seconds > 0 || result.length() == 0) result.append(seconds).append("s");

        return result.toString().trim();
    }

    private void loadData() {
        File file = new File(CONFIG_FILE);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            return;
        }

        try (FileReader reader = new FileReader(file)) {
            Type type = new TypeToken<Map<String, Long>>(){}.getType();
            Map<String, Long> data = gson.fromJson(reader, type);
            if (data != null) {
                totalPlaytime = data;
            }
        } catch (IOException e) {
            System.err.println("Error loading playtime data: " + e.getMessage());
        }
    }

    private void saveData() {
        try {
            File file = new File(CONFIG_FILE);
            file.getParentFile().mkdirs();

            try (FileWriter writer = new FileWriter(file)) {
                gson.toJson(totalPlaytime, writer);
            }
        } catch (IOException e) {
            System.err.println("Error saving playtime data: " + e.getMessage());
        }
    }
}
