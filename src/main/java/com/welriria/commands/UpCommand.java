package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * /up moves the executing player straight up within the same block column.
 */
public class UpCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("up")
            .requires(source -> source.method_9259(2)) // OP level 2
            .executes(UpCommand::teleportUp));
    }

    private static int teleportUp(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            // Throws when the source is not a player; the catch below reports it.
            class_3222 player = source.method_9207();
            class_1937 world = player.method_51469();
            class_2338 currentPos = player.method_24515();

            // Find a free two-block space above the player
            class_2338 surfacePos = findSurfaceAbove(world, currentPos);

            if (surfacePos != null) {
                // Teleport player into the free space found, standing on the block below it
                double newX = currentPos.method_10263() + 0.5;
                double newY = surfacePos.method_10264();
                double newZ = currentPos.method_10260() + 0.5;

                player.method_6082(newX, newY, newZ, false);
                return 1;
            } else {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Cannot find a surface above you!"));
                return 0;
            }

        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error during teleportation: " + e.getMessage()));
            return 0;
        }
    }

    private static class_2338 findSurfaceAbove(class_1937 world, class_2338 startPos) {
        // The upward search is bounded by this column's heightmap value, the y just above the
        // highest block, which is itself a candidate.
        int topY = world.method_8624(class_2902.class_2903.field_13202, startPos.method_10263(), startPos.method_10260());
        int currentY = startPos.method_10264();

        // Start from player's position and go upward to find the first solid block
        for (int y = currentY + 1; y <= topY; y++) {
            // First pass: pick the lowest y above the player where the block below is not air and
            // this block and the next are air.
            class_2338 checkPos = new class_2338(startPos.method_10263(), y, startPos.method_10260());
            class_2338 belowPos = new class_2338(startPos.method_10263(), y - 1, startPos.method_10260());
            class_2338 abovePos = new class_2338(startPos.method_10263(), y + 1, startPos.method_10260());

            // Check if current position is air and has solid block below and air above
            if (!world.method_8320(belowPos).method_26215() && // Block below is solid
                world.method_8320(checkPos).method_26215() &&  // Current position is air
                world.method_8320(abovePos).method_26215()) { // Above is also air (player needs space)
                return checkPos;
            }
        }

        // If no surface found upward, search down from the top for any two-block air gap above the player
        for (int y = topY - 1; y > currentY; y--) {
            // Fallback: scan down from the top for any two stacked air blocks, ignoring what lies
            // beneath, and stop above the player's own height.
            class_2338 checkPos = new class_2338(startPos.method_10263(), y, startPos.method_10260());
            class_2338 abovePos = new class_2338(startPos.method_10263(), y + 1, startPos.method_10260());

            if (world.method_8320(checkPos).method_26215() && world.method_8320(abovePos).method_26215()) {
                return checkPos;
            }
        }

        // Null when neither pass finds a gap; the caller then reports the failure and returns 0.
        return null; // No surface found
    }
}
