/*
 * Registers a configurable set-home command that saves the caller's current position, rotation and
 * dimension as a named home in the HomeManager singleton. If the config disables the command,
 * registration is skipped, and the command's literal name also comes from the config. The bare
 * form and the one-word argument form both lead into setHome. setHome checks the name, applies the
 * per-player home limit, stores the home and reports the outcome to the source. Homes are keyed by
 * the string from player.method_5477().getString().
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.config.CommandConfig;
import com.welriria.data.HomeManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class SetHomeCommand {
    
    /**
     * The config is read only here, so a later change to the enabled flag or the command name
     * takes effect only when the command tree is registered again. StringArgumentType.word() still
     * accepts characters such as '-', '.' and '+', which is why setHome applies its own pattern.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        CommandConfig config = CommandConfig.getInstance();
        if (!config.isSetHomeCommandEnabled()) return;
        dispatcher.register(
            class_2170.method_9247(config.getSetHomeCommandName())
                .requires(source -> source.method_43737())
                .executes(SetHomeCommand::setDefaultHome)
                .then(class_2170.method_9244("homeName", StringArgumentType.word())
                    .executes(SetHomeCommand::setNamedHome))
        );
    }
    
    private static int setDefaultHome(CommandContext<class_2168> context) {
        // The no-argument form always uses the name "home", so it counts against the limit and
        // gets overwritten like any other named home.
        return setHome(context, "home");
    }
    
    private static int setNamedHome(CommandContext<class_2168> context) {
        String homeName = StringArgumentType.getString(context, "homeName");
        return setHome(context, homeName);
    }
    
    /**
     * Returns 1 only when the manager reports a successful save. Every rejection, failed save or
     * exception returns 0 and sends an error message to the source.
     */
    private static int setHome(CommandContext<class_2168> context, String homeName) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            HomeManager homeManager = HomeManager.getInstance();
            
            // Length is checked before the pattern, so a 25-character name gets the length error
            // even if it also holds invalid characters.
            if (homeName.length() > 20) {
                source.method_9213(class_2561.method_43470("§c[OrinEssential] Home name must be 20 characters or less!"));
                return 0;
            }
            
            // The pattern needs at least one character and allows only ASCII letters, digits and
            // underscore. For example, "my-base" gets past word() parsing but is rejected here.
            if (!homeName.matches("^[a-zA-Z0-9_]+$")) {
                source.method_9213(class_2561.method_43470("§c[OrinEssential] Home name can only contain letters, numbers, and underscores!"));
                return 0;
            }
            
            double x = player.method_23317();
            double y = player.method_23318();
            double z = player.method_23321();
            float yaw = player.method_36454();
            float pitch = player.method_36455();
            String dimension = player.method_51469().method_27983().method_29177().toString();
            
            // Example: with maxHomes 3 and currentHomeCount 3, a new name is refused, but saving
            // again under an existing name still goes through.
            int currentHomeCount = homeManager.getPlayerHomeCount(player.method_5477().getString());
            int maxHomes = homeManager.getMaxHomesPerPlayer();
            
            boolean homeExists = homeManager.getHome(player.method_5477().getString(), homeName) != null;
            
            // Overwriting an existing home does not count against the limit
            if (!homeExists && currentHomeCount >= maxHomes) {
                source.method_9213(class_2561.method_43470("§c[OrinEssential] You have reached the maximum number of homes (" + maxHomes + ")!"));
                source.method_9213(class_2561.method_43470("§c[OrinEssential] Delete a home first with /delhome <name>"));
                return 0;
            }
            
            boolean success = homeManager.setHome(player.method_5477().getString(), homeName, x, y, z, yaw, pitch, dimension);
            
            if (success) {
                if (homeExists) {
                    source.method_9226(() -> class_2561.method_43470("§a[OrinEssential] Updated home '" + homeName + "'!"), false);
                } else {
                    // The shown count is the count from before the save plus one, not a fresh read
                    // from the manager. With 2 existing homes and a limit of 5 it shows (3/5).
                    source.method_9226(() -> class_2561.method_43470("§a[OrinEssential] Set home '" + homeName + "'! (" + (currentHomeCount + 1) + "/" + maxHomes + ")"), false);
                }
                return 1;
            } else {
                source.method_9213(class_2561.method_43470("§c[OrinEssential] Failed to set home!"));
                return 0;
            }
        } catch (Exception e) {
            // Any exception lands here with its message shown to the source, including one thrown
            // by the player lookup.
            source.method_9213(class_2561.method_43470("§c[OrinEssential] Error setting home: " + e.getMessage()));
            return 0;
        }
    }
}
