package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.class_7828;

/**
 * /vanish toggles invisibility plus spectator mode for the executing player and restores the
 * earlier game mode when turned off.
 */
public class VanishCommand {
    /**
     * Both collections live in memory only and are not saved anywhere.
     */
    private static final Set<UUID> vanishedPlayers = new HashSet<>();
    /**
     * Holds the mode to restore; execute adds an entry on vanish and removes it on unvanish.
     */
    private static final Map<UUID, class_1934> previousGameModes = new HashMap<>();

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("vanish")
                .requires(source -> source.method_9259(2)) // OP level 2
                .executes(VanishCommand::execute)
        );
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            class_3222 player = source.method_9207();
            UUID playerUUID = player.method_5667();

            // Running the command again while vanished reverses every step below.
            if (vanishedPlayers.contains(playerUUID)) {
                // Remove vanish
                vanishedPlayers.remove(playerUUID);

                // Remove invisibility effect
                player.method_6016(class_1294.field_5905);

                // Restore previous gamemode
                class_1934 previousMode = previousGameModes.remove(playerUUID);
                // If no mode was stored, the player keeps the current mode.
                if (previousMode != null) {
                    player.method_7336(previousMode);
                    String modeDisplay = getGameModeDisplay(previousMode);
                    source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Vanish mode disabled! You are now visible and back to " + modeDisplay + " mode."), true);
                } else {
                    source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Vanish mode disabled! You are now visible."), true);
                }
            } else {
                // Add vanish
                vanishedPlayers.add(playerUUID);

                // Store current gamemode before changing to spectator
                previousGameModes.put(playerUUID, player.field_13974.method_14257());

                // Apply invisibility effect
                class_1293 invisibility = new class_1293(class_1294.field_5905, 999999, 0, false, false, false);
                // 999999 ticks is about 13.9 hours at 20 ticks per second. The previous mode was
                // saved before the switch below, so spectator is never stored as the mode to
                // restore.
                player.method_6092(invisibility);

                // Change to spectator mode
                player.method_7336(class_1934.field_9219);

                source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Vanish mode enabled! You are now invisible and in spectator mode."), true);
            }

            return 1;
        } catch (Exception e) {
            source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Failed to toggle vanish mode: " + e.getMessage()), false);
            return 0;
        }
    }

    // This method can be used to check if a player is vanished
    public static boolean isVanished(UUID playerUUID) {
        return vanishedPlayers.contains(playerUUID);
    }

    // Removes a player from the vanished set
    public static void removePlayer(UUID playerUUID) {
        // Clears only the vanished flag; the stored game mode, the effect and the current mode
        // stay as they are.
        vanishedPlayers.remove(playerUUID);
    }

    // This method checks if a player should see staff members based on their operator status
    public static boolean hasStaffVisibility(class_3222 player) {
        // Check if player is an operator (permission level 2+)
        return player.method_64475(2);
    }

    // Get a copy of vanished players
    public static Set<UUID> getVanishedPlayers() {
        // Returns a copy, so callers cannot change the vanished set through it.
        return new HashSet<>(vanishedPlayers);
    }

    // Takes every vanished player off the player list of a joining player without staff visibility
    public static void handlePlayerJoin(class_3222 newPlayer) {
        Set<UUID> vanished = getVanishedPlayers();
        if (!vanished.isEmpty() && !hasStaffVisibility(newPlayer)) {
            newPlayer.field_13987.method_14364(new class_7828(new ArrayList<>(vanished)));
        }
    }

    // Helper method to get a user-friendly display name for game modes
    private static String getGameModeDisplay(class_1934 gameMode) {
        // There is no default branch, so the four cases must cover every mode for this switch
        // expression to compile.
        return switch (gameMode) {
            case field_9220 -> "Creative";
            case field_9215 -> "Survival";
            case field_9216 -> "Adventure";
            case field_9219 -> "Spectator";
        };
    }

}
