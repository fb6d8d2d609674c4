/*
 * Stores each player's mail as a pretty-printed JSON array in its own file under
 * config/welriria/mail, named by the player's UUID. sendMail turns the recipient's name into a
 * UUID, loads that player's list, appends a new entry and rewrites the whole file. markMailAsRead
 * follows the same load, change and save path, while getUnreadCount only reads. Nothing is kept in
 * memory between calls, so every operation goes back to disk. initialize should run first so the
 * directory exists; until it does, the FileWriter in savePlayerMails throws and sends report
 * false.
 */
package com.welriria.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welriria.config.ConfigManager;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MailManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path MAIL_DIR = Paths.get("config", "welriria", "mail");
    /**
     * Timestamps are stored as local-time text with second precision and no zone.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void initialize() {
        try {
            // createDirectories raises no error when the folder already exists, so initialize can
            // be called more than once.
            Files.createDirectories(MAIL_DIR);
        } catch (IOException e) {
            System.err.println("Failed to create mail directory: " + e.getMessage());
        }
    }

    /**
     * Returns false without writing in four cases: mail is disabled, the message is over the
     * configured length, the recipient's mailbox is already at the configured maximum, or any
     * exception occurs (which is logged). It also returns false when writing the mailbox fails.
     */
    public static boolean sendMail(String sender, String recipient, String message) {
        if (!ConfigManager.isMailEnabled()) return false;
        // length() counts UTF-16 chars, so a limit of 256 accepts a message of exactly 256 chars.
        if (message.length() > ConfigManager.getMailMaxLength()) return false;

        try {
            // The recipient need not have joined; any name yields a UUID, and the file is created
            // with the first mail.
            UUID recipientUUID = getPlayerUUID(recipient);
            if (recipientUUID == null) return false;

            List<JsonObject> mails = getPlayerMails(recipientUUID);
            // With a maximum of 20, a mailbox already holding 20 entries rejects the mail; read
            // mails still count because nothing here removes them.
            if (mails.size() >= ConfigManager.getMailMaxPerPlayer()) return false;

            JsonObject mail = new JsonObject();
            mail.addProperty("from", sender);
            mail.addProperty("message", message);
            mail.addProperty("timestamp", LocalDateTime.now().format(DATE_FORMAT));
            // getUnreadCount reads this flag on every entry, so each stored mail must carry it.
            mail.addProperty("read", false);

            mails.add(mail);
            return savePlayerMails(recipientUUID, mails);
        } catch (Exception e) {
            System.err.println("Failed to send mail: " + e.getMessage());
            return false;
        }
    }

    public static List<JsonObject> getPlayerMails(UUID playerUUID) {
        // savePlayerMails and clearPlayerMails build the same UUID-plus-".json" path, so all three
        // must change together.
        Path mailFile = MAIL_DIR.resolve(playerUUID.toString() + ".json");
        // A player with no file gets a fresh, modifiable empty list, which sendMail then appends
        // to.
        if (!Files.exists(mailFile)) return new ArrayList<>();

        try (FileReader reader = new FileReader(mailFile.toFile())) {
            JsonArray mailArray = GSON.fromJson(reader, JsonArray.class);
            List<JsonObject> mails = new ArrayList<>();
            // Gson returns null for an empty file, which is treated as an empty mailbox.
            if (mailArray != null) {
                for (int i = 0; i < mailArray.size(); i++) {
                    // A non-object element throws IllegalStateException rather than IOException,
                    // so it leaves this method; in sendMail the general catch turns it into false.
                    mails.add(mailArray.get(i).getAsJsonObject());
                }
            }
            return mails;
        } catch (IOException e) {
            System.err.println("Failed to load mails for " + playerUUID);
            return new ArrayList<>();
        }
    }

    /**
     * Rewrites the whole file from the list, so callers must load, change and save the full list.
     * Returns false when the file could not be written.
     */
    public static boolean savePlayerMails(UUID playerUUID, List<JsonObject> mails) {
        Path mailFile = MAIL_DIR.resolve(playerUUID.toString() + ".json");

        // Opening the FileWriter truncates the existing file before the new array is written.
        try (FileWriter writer = new FileWriter(mailFile.toFile())) {
            JsonArray mailArray = new JsonArray();
            for (JsonObject mail : mails) {
                mailArray.add(mail);
            }
            GSON.toJson(mailArray, writer);
            return true;
        } catch (IOException e) {
            System.err.println("Failed to save mails for " + playerUUID);
            return false;
        }
    }

    public static void clearPlayerMails(UUID playerUUID) {
        Path mailFile = MAIL_DIR.resolve(playerUUID.toString() + ".json");
        try {
            // A missing file reads back as an empty mailbox in getPlayerMails, so deleting it
            // empties the mailbox.
            Files.deleteIfExists(mailFile);
        } catch (IOException e) {
            System.err.println("Failed to clear mails for " + playerUUID);
        }
    }

    public static void markMailAsRead(UUID playerUUID, int mailIndex) {
        List<JsonObject> mails = getPlayerMails(playerUUID);
        // The index is zero-based in stored order, which is oldest first because sendMail appends;
        // an out-of-range index writes nothing.
        if (mailIndex >= 0 && mailIndex < mails.size()) {
            mails.get(mailIndex).addProperty("read", true);
            savePlayerMails(playerUUID, mails);
        }
    }

    public static int getUnreadCount(UUID playerUUID) {
        List<JsonObject> mails = getPlayerMails(playerUUID);
        int unreadCount = 0;
        for (JsonObject mail : mails) {
            if (!mail.get("read").getAsBoolean()) {
                unreadCount++;
            }
        }
        return unreadCount;
    }

    /**
     * nameUUIDFromBytes hashes the bytes into a version 3 UUID, so a given name always maps to the
     * same mailbox, while names that differ only in case map to different ones.
     */
    private static UUID getPlayerUUID(String playerName) {
        // Offline-mode UUID derived from the player name
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes());
    }
}
