/*
 * Compares a remote version string with WelriRia.VERSION in the background and tells online
 * operators when the two differ. checkForUpdates does the network fetch on CompletableFuture's
 * default async pool, then passes the notice back to the server thread with server.execute before
 * touching the player list. getLatestVersion returns the first line of a 200 response, or null for
 * any other status.
 */
package com.welriria.util;

import com.welriria.WelriRia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class UpdateChecker {
    
    private static final String GITHUB_VERSION_URL = "https://updates.example/mod/version_1_21_5";
    
    public static void checkForUpdates(MinecraftServer server) {
        CompletableFuture.runAsync(() -> {
            try {
                String latestVersion = getLatestVersion();
                String currentVersion = getCurrentVersion();
                
                // Only equality is tested, so a remote "1.1" against a local "1.2" also triggers
                // the notice. A null result from a non-200 response skips the notice silently.
                if (latestVersion != null && !latestVersion.equals(currentVersion)) {
                    final String updateMessage = "§c[Valx' Essential] §bNew Update available check the CurseForge or modrinth page";
                    
                    // Execute on server thread to avoid concurrency issues
                    server.execute(() -> {
                        // Send message to all online admins (level 2+)
                        for (class_3222 player : server.method_3760().method_14571()) {
                            // Only players passing method_64475(2) receive the chat message; the
                            // log line below is written whether or not anyone received it.
                            if (player.method_64475(2)) {
                                player.method_7353(class_2561.method_43470(updateMessage), false);
                            }
                        }
                        
                        WelriRia.LOGGER.info("Update available: {} -> {}", currentVersion, latestVersion);
                    });
                }
            } catch (Exception e) {
                // Network errors, timeouts and a malformed address from the system property all
                // end here. They are logged as a warning and not rethrown.
                WelriRia.LOGGER.warn("Failed to check for updates: {}", e.getMessage());
            }
        });
    }
    
    private static String getLatestVersion() throws Exception {
        // The system property welriria.updateUrl points the check at another address.
        URL url = new URL(System.getProperty("welriria.updateUrl", GITHUB_VERSION_URL));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        // Connecting and reading each give up after 5000 ms by throwing, which the catch in
        // checkForUpdates handles.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        
        if (connection.getResponseCode() == 200) {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()))) {
                // An empty body makes readLine return null, so trim throws NullPointerException
                // and the check is logged as failed. Trimming lets "1.2 " compare equal to "1.2".
                return reader.readLine().trim();
            }
        }
        
        return null;
    }
    
    public static String getCurrentVersion() {
        return WelriRia.VERSION;
    }
}
