/*
 * Admin controls for portal locks held by the DimensionManager singleton, behind the level-3
 * check: lock and unlock each take one dimension word, and status prints the lock state for the
 * nether and the end. Input is lowercased and accepted only if it is one of four names; anything
 * else is rejected with 0 before the manager is touched. Accepted names are turned into a display
 * name for the confirmation, which is broadcast to operators.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.data.DimensionManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class DimensionsCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(
                class_2170.method_9247("dimensions")
                        .requires(source -> source.method_9259(3))
                        .then(class_2170.method_9247("lock")
                                .then(class_2170.method_9244("dimension", StringArgumentType.word())
                                        .executes(DimensionsCommand::lockDimension)))
                        .then(class_2170.method_9247("unlock")
                                .then(class_2170.method_9244("dimension", StringArgumentType.word())
                                        .executes(DimensionsCommand::unlockDimension)))
                        .then(class_2170.method_9247("status")
                                .executes(DimensionsCommand::showStatus))
        );
    }

    private static int lockDimension(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // Lowercasing first makes "Nether" and "NETHER" match the exact-string checks in
        // isValidDimension.
        String dimension = StringArgumentType.getString(context, "dimension").toLowerCase();

        if (!isValidDimension(dimension)) {
            source.method_9213(class_2561.method_43470("§c[Valx' Essential] Invalid dimension. Valid dimensions: Nether, End"));
            return 0;
        }

        DimensionManager manager = DimensionManager.getInstance();
        // The manager receives the lowercased name as entered, not the display name.
        manager.lockDimension(dimension);

        final String formattedName = formatDimensionName(dimension);
        source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Locked " + formattedName + " portals"), true);
        return 1;
    }

    private static int unlockDimension(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String dimension = StringArgumentType.getString(context, "dimension").toLowerCase();

        if (!isValidDimension(dimension)) {
            source.method_9213(class_2561.method_43470("§c[Valx' Essential] Invalid dimension. Valid dimensions: Nether, End"));
            return 0;
        }

        DimensionManager manager = DimensionManager.getInstance();
        manager.unlockDimension(dimension);

        final String formattedName = formatDimensionName(dimension);
        source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Unlocked " + formattedName + " portals"), true);
        return 1;
    }

    /**
     * Only the keys "nether" and "end" are queried, and each line reads the lock state when its
     * feedback supplier is called.
     */
    private static int showStatus(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        DimensionManager manager = DimensionManager.getInstance();

        source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Portal Status:"), false);
        source.method_9226(() -> class_2561.method_43470("§7- Nether: " + (manager.isDimensionLocked("nether") ? "§cLocked" : "§aUnlocked")), false);
        source.method_9226(() -> class_2561.method_43470("§7- End: " + (manager.isDimensionLocked("end") ? "§cLocked" : "§aUnlocked")), false);

        return 1;
    }

    /**
     * Accepts exactly four names, e.g. "enderworld" passes while "overworld" and "end_city" do
     * not.
     */
    private static boolean isValidDimension(String dimension) {
        return dimension.equals("nether") || dimension.equals("end") || dimension.equals("enderworld") || dimension.equals("the_end");
    }

    private static String formatDimensionName(String dimension) {
        // Maps the three end aliases to one display name, e.g. "the_end" becomes "End"; the
        // default returns the input unchanged, a case callers that validate first never reach.
        return switch (dimension.toLowerCase()) {
            case "nether" -> "Nether";
            case "end", "enderworld", "the_end" -> "End";
            default -> dimension;
        };
    }
}
