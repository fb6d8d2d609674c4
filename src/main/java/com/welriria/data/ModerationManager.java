/*
 * Keeps mutes, bans, warnings and freezes in four maps keyed by lowercase player name, and saves
 * all four together to one JSON file, rewriting it after each change. The single instance loads
 * the file, then drops expired mutes and bans and saves. Expiry is also checked lazily:
 * isPlayerMuted and isPlayerBanned remove an entry once its end time has passed, and
 * getAllBannedPlayers prunes every expired ban before returning a copy. Durations are
 * milliseconds, with 0 or less meaning permanent; parseDuration and formatDuration convert between
 * these and short text. Freezing and unfreezing also pass messages to the player object they
 * receive.
 */
package com.welriria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5888;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;

public class ModerationManager {
    private static ModerationManager instance;
    private static final String CONFIG_FILE = "config/welriria_moderation.json";
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Keys are lowercased names, and each record keeps the name as first given in its playerName
     * field.
     */
    private Map<String, MuteData> mutedPlayers = new HashMap<>();
    private Map<String, BanData> bannedPlayers = new HashMap<>();
    /**
     * Warnings only grow here; no method in this class removes one.
     */
    private Map<String, List<WarningData>> playerWarnings = new HashMap<>();
    private Map<String, FreezeData> frozenPlayers = new HashMap<>();

    /**
     * muteUntil is an absolute time in epoch milliseconds, not a length.
     */
    public static class MuteData {
        public String playerName;
        public long muteUntil; // 0 for permanent
        public String reason;
        public String mutedBy;
        public long mutedAt;

        public MuteData(String playerName, long muteUntil, String reason, String mutedBy) {
            this.playerName = playerName;
            this.muteUntil = muteUntil;
            this.reason = reason;
            this.mutedBy = mutedBy;
            this.mutedAt = System.currentTimeMillis();
        }

        public boolean isExpired() {
            // A permanent entry (0) never expires; with muteUntil 1000, the mute has expired at
            // time 1001 but not at exactly 1000.
            return muteUntil > 0 && System.currentTimeMillis() > muteUntil;
        }

        public boolean isPermanent() {
            return muteUntil == 0;
        }
    }

    public static class BanData {
        public String playerName;
        public long banUntil; // 0 for permanent
        public String reason;
        public String bannedBy;
        public long bannedAt;

        public BanData(String playerName, long banUntil, String reason, String bannedBy) {
            this.playerName = playerName;
            this.banUntil = banUntil;
            this.reason = reason;
            this.bannedBy = bannedBy;
            this.bannedAt = System.currentTimeMillis();
        }

        public boolean isExpired() {
            // Same rule as MuteData: 0 never expires, and otherwise only a time strictly later
            // than banUntil counts.
            return banUntil > 0 && System.currentTimeMillis() > banUntil;
        }

        public boolean isPermanent() {
            return banUntil == 0;
        }
    }

    public static class WarningData {
        public String reason;
        public String warnedBy;
        public long warnedAt;

        public WarningData(String reason, String warnedBy) {
            this.reason = reason;
            this.warnedBy = warnedBy;
            this.warnedAt = System.currentTimeMillis();
        }
    }

    public static class FreezeData {
        public String playerName;
        public String message;
        public String frozenBy;
        public long frozenAt;

        public FreezeData(String playerName, String message, String frozenBy) {
            this.playerName = playerName;
            this.message = message;
            this.frozenBy = frozenBy;
            this.frozenAt = System.currentTimeMillis();
        }
    }

    /**
     * Data is loaded before cleanup so expiry is checked on stored entries; cleanup always saves,
     * so the file is rewritten on every start.
     */
    private ModerationManager() {
        loadData();
        cleanupExpiredEntries();
    }

    public static ModerationManager getInstance() {
        if (instance == null) {
            instance = new ModerationManager();
        }
        return instance;
    }

    // ===== MUTE METHODS (timed mute support) =====

    public void mutePlayer(String playerName, long duration, String reason, String mutedBy) {
        // For example, a duration of 3600000 at time T gives T + 3600000; a duration of 0 or less
        // gives 0, a permanent mute.
        long muteUntil = duration > 0 ? System.currentTimeMillis() + duration : 0;
        // Muting again replaces the earlier record, including its reason and start time.
        mutedPlayers.put(playerName.toLowerCase(), new MuteData(playerName, muteUntil, reason, mutedBy));
        saveData();
    }

    public boolean isPlayerMuted(String playerName) {
        MuteData muteData = mutedPlayers.get(playerName.toLowerCase());
        if (muteData == null) return false;

        // After startup, an expired mute is removed only here, so getMuteData can still return it
        // until this check runs.
        if (muteData.isExpired()) {
            mutedPlayers.remove(playerName.toLowerCase());
            saveData();
            return false;
        }

        return true;
    }

    public MuteData getMuteData(String playerName) {
        return mutedPlayers.get(playerName.toLowerCase());
    }

    public boolean unmutePlayer(String playerName) {
        // Returns false when there was no record, and writes the file only when something was
        // removed.
        boolean removed = mutedPlayers.remove(playerName.toLowerCase()) != null;
        if (removed) {
            saveData();
        }
        return removed;
    }

    // ===== BAN METHODS (timed bans support) =====

    public void banPlayer(String playerName, long duration, String reason, String bannedBy) {
        // Same rule as for mutes: 0 or less makes the ban permanent.
        long banUntil = duration > 0 ? System.currentTimeMillis() + duration : 0;
        bannedPlayers.put(playerName.toLowerCase(), new BanData(playerName, banUntil, reason, bannedBy));
        saveData();
    }

    public boolean isPlayerBanned(String playerName) {
        BanData banData = bannedPlayers.get(playerName.toLowerCase());
        if (banData == null) return false;

        if (banData.isExpired()) {
            bannedPlayers.remove(playerName.toLowerCase());
            saveData();
            return false;
        }

        return true;
    }

    public BanData getBanData(String playerName) {
        return bannedPlayers.get(playerName.toLowerCase());
    }

    public boolean unbanPlayer(String playerName) {
        boolean removed = bannedPlayers.remove(playerName.toLowerCase()) != null;
        if (removed) {
            saveData();
        }
        return removed;
    }

    public Map<String, BanData> getAllBannedPlayers() {
        // Clean up expired bans first
        bannedPlayers.entrySet().removeIf(entry -> entry.getValue().isExpired());
        // Saves even when no ban expired, then returns a copy so callers cannot change the stored
        // map.
        saveData();
        return new HashMap<>(bannedPlayers);
    }

    // ===== WARNING METHODS =====

    public void warnPlayer(String playerName, String reason, String warnedBy) {
        // The list is created with the first warning and grows by appending, so it runs oldest
        // first.
        playerWarnings.computeIfAbsent(playerName.toLowerCase(), k -> new ArrayList<>())
                .add(new WarningData(reason, warnedBy));
        saveData();
    }

    public List<WarningData> getPlayerWarnings(String playerName) {
        // For a player with warnings this returns the stored list itself, so changes to it are
        // written at the next save; for anyone else it returns a new list that is not stored.
        return playerWarnings.getOrDefault(playerName.toLowerCase(), new ArrayList<>());
    }

    public int getPlayerWarningCount(String playerName) {
        return getPlayerWarnings(playerName).size();
    }

    // ===== FREEZE METHODS =====

    public void freezePlayer(class_3222 player, String message) {
        // The key comes from the name that player.method_5477().getString() returns, and frozenBy
        // is always "Server".
        String playerName = player.method_5477().getString();
        frozenPlayers.put(playerName.toLowerCase(), new FreezeData(playerName, message, "Server"));

        // Send warning message
        class_2561 titleText = class_2561.method_43470("§c§lFROZEN");
        class_2561 subtitleText = class_2561.method_43470(message);

        player.field_13987.method_14364(new class_5904(titleText));
        player.field_13987.method_14364(new class_5903(subtitleText));
        player.field_13987.method_14364(new class_5905(10, 200, 10));

        player.method_7353(class_2561.method_43470("§c§l[FROZEN] §f" + message), false);

        // Saving comes after the messages, so a failed save still leaves the player messaged and
        // the freeze in memory.
        saveData();
    }

    public boolean isPlayerFrozen(String playerName) {
        // Freezes carry no end time, so one lasts until unfreezePlayer or cleanupFreezeData
        // removes it.
        return frozenPlayers.containsKey(playerName.toLowerCase());
    }

    public FreezeData getFreezeData(String playerName) {
        return frozenPlayers.get(playerName.toLowerCase());
    }

    public boolean unfreezePlayer(class_3222 player) {
        String playerName = player.method_5477().getString();
        boolean removed = frozenPlayers.remove(playerName.toLowerCase()) != null;
        if (removed) {
            // The class_5888 object and the chat line are sent only when a freeze was actually
            // removed.
            player.field_13987.method_14364(new class_5888(true));
            player.method_7353(class_2561.method_43470("§a§l[UNFROZEN] §7You have been unfrozen"), false);
            saveData();
        }
        return removed;
    }

    public void cleanupFreezeData(String playerName) {
        // Takes only a name and sends nothing to any player, unlike unfreezePlayer.
        boolean removed = frozenPlayers.remove(playerName.toLowerCase()) != null;
        if (removed) {
            saveData();
        }
    }

    // ===== HELPER METHODS =====

    private void cleanupExpiredEntries() {
        // Clean up expired mutes
        mutedPlayers.entrySet().removeIf(entry -> entry.getValue().isExpired());

        // Clean up expired bans
        bannedPlayers.entrySet().removeIf(entry -> entry.getValue().isExpired());

        // Freezes and warnings are not pruned because they have no end time; the file is saved
        // even when nothing was removed.
        saveData();
    }

    public static String formatDuration(long millis) {
        // Zero or negative input, such as the 0 from parseDuration, prints as "permanent".
        if (millis <= 0) return "permanent";

        // Each unit is truncated and only the largest nonzero one is shown: 5400000 ms gives 5400
        // s, 90 min and 1 h, so "1 hour"; 999 ms gives 0 s and prints "0 second".
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        if (days > 0) {
            return days + " day" + (days > 1 ? "s" : "");
        } else if (hours > 0) {
            return hours + " hour" + (hours > 1 ? "s" : "");
        } else if (minutes > 0) {
            return minutes + " minute" + (minutes > 1 ? "s" : "");
        } else {
            return seconds + " second" + (seconds > 1 ? "s" : "");
        }
    }

    public static long parseDuration(String timeStr) {
        if (timeStr == null || timeStr.isEmpty()) {
            return 0; // Permanent
        }

        // Lowercasing first makes "PERM" and "2H" behave like "perm" and "2h".
        timeStr = timeStr.toLowerCase().trim();

        if (timeStr.equals("permanent") || timeStr.equals("perm")) {
            return 0;
        }

        // With no suffix the number is taken as seconds, so "30" gives 30000.
        long multiplier = 1000; // milliseconds
        // Only one trailing suffix is removed, so "1h30m" leaves "1h30", which fails to parse and
        // returns 0.
        if (timeStr.endsWith("s")) {
            timeStr = timeStr.substring(0, timeStr.length() - 1);
            multiplier = 1000;
        } else if (timeStr.endsWith("m")) {
            timeStr = timeStr.substring(0, timeStr.length() - 1);
            multiplier = 60 * 1000;
        } else if (timeStr.endsWith("h")) {
            timeStr = timeStr.substring(0, timeStr.length() - 1);
            multiplier = 60 * 60 * 1000;
        } else if (timeStr.endsWith("d")) {
            timeStr = timeStr.substring(0, timeStr.length() - 1);
            // 86,400,000 fits in an int, so "2d" gives 172,800,000.
            multiplier = 24 * 60 * 60 * 1000;
        }

        try {
            long value = Long.parseLong(timeStr);
            // "-5m" gives -300000, which mutePlayer and banPlayer treat as permanent because they
            // test duration > 0.
            return value * multiplier;
        } catch (NumberFormatException e) {
            // Text such as "abc" or "5w" returns 0, the same value as a permanent duration.
            return 0;
        }
    }

    // ===== FILE OPERATIONS =====

    private void loadData() {
        File file = new File(CONFIG_FILE);
        if (!file.exists()) {
            // With no file, the maps stay empty; the file is first written by the cleanup save in
            // the constructor.
            file.getParentFile().mkdirs();
            return;
        }

        try (FileReader reader = new FileReader(file)) {
            Type type = new TypeToken<ModerationData>(){}.getType();
            ModerationData data = gson.fromJson(reader, type);
            // Each map is replaced only when its key is present, so a missing key keeps the empty
            // map from the field.
            if (data != null) {
                if (data.mutedPlayers != null) mutedPlayers = data.mutedPlayers;
                if (data.bannedPlayers != null) bannedPlayers = data.bannedPlayers;
                if (data.playerWarnings != null) playerWarnings = data.playerWarnings;
                if (data.frozenPlayers != null) frozenPlayers = data.frozenPlayers;
            }
        } catch (IOException e) {
            System.err.println("Error loading moderation data: " + e.getMessage());
        }
    }

    private void saveData() {
        try {
            File file = new File(CONFIG_FILE);
            // The folder is created on every save, so writing still works if it was removed while
            // running.
            file.getParentFile().mkdirs();

            ModerationData data = new ModerationData();
            // The in-memory maps are written as they are, without copying.
            data.mutedPlayers = mutedPlayers;
            data.bannedPlayers = bannedPlayers;
            data.playerWarnings = playerWarnings;
            data.frozenPlayers = frozenPlayers;

            try (FileWriter writer = new FileWriter(file)) {
                gson.toJson(data, writer);
            }
        } catch (IOException e) {
            System.err.println("Error saving moderation data: " + e.getMessage());
        }
    }

    /**
     * Field names are the JSON keys, so renaming one stops existing files from loading into it.
     */
    private static class ModerationData {
        public Map<String, MuteData> mutedPlayers = new HashMap<>();
        public Map<String, BanData> bannedPlayers = new HashMap<>();
        public Map<String, List<WarningData>> playerWarnings = new HashMap<>();
        public Map<String, FreezeData> frozenPlayers = new HashMap<>();
    }
}
