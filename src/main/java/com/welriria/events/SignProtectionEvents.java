package com.welriria.events;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2478;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

public class SignProtectionEvents {
    
    public static void register() {
        UseBlockCallback.EVENT.register(SignProtectionEvents::onBlockUse);
        
        // Also register for block attack (breaking)
        AttackBlockCallback.EVENT.register(SignProtectionEvents::onBlockAttack);
    }
    
    private static class_1269 onBlockUse(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult) {
        if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5811;
        }
        
        class_2338 pos = hitResult.method_17777();
        class_2248 block = world.method_8320(pos).method_26204();
        
        // Only chests and doors can be protected
        if (!(block instanceof class_2281) && !(block instanceof class_2323)) {
            return class_1269.field_5811;
        }
        
        // Use and attack share this same check and message, so a player who may open the block may
        // also hit it.
        if (isProtected(world, pos, serverPlayer)) {
            serverPlayer.method_7353(class_2561.method_43470("§c[Valx' Essential] This is protected and you don't have access!"), false);
            return class_1269.field_5814;
        }
        
        return class_1269.field_5811;
    }
    
    private static class_1269 onBlockAttack(class_1657 player, class_1937 world, class_1268 hand, class_2338 pos, class_2350 direction) {
        if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5811;
        }
        
        class_2248 block = world.method_8320(pos).method_26204();
        boolean protectSign = world.method_8321(pos) instanceof class_2625 sign
                && "[protect]".equalsIgnoreCase(sign.method_49853().method_49859(0, false).getString());
        
        // Only chests, doors and the protection signs themselves can be protected from breaking
        if (!(block instanceof class_2281) && !(block instanceof class_2323) && !protectSign) {
            return class_1269.field_5811;
        }
        
        if (isProtected(world, pos, serverPlayer)) {
            serverPlayer.method_7353(class_2561.method_43470("§c[Valx' Essential] This is protected and you don't have access!"), false);
            return class_1269.field_5814;
        }
        
        return class_1269.field_5811;
    }
    
    /**
     * A chest, door or protection sign counts as locked by any class_2478 sign (standing, wall or
     * hanging) within two blocks on each axis, 125 positions in all, whatever the sign is attached
     * to. The first sign whose front first line is "[protect]" (any case) decides the result. The
     * scan runs over x, then y, then z, each from -2 to 2, and later signs are never read.
     */
    private static boolean isProtected(class_1937 world, class_2338 pos, class_3222 player) {
        // Search in a 5x5x5 area around the block
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    class_2338 checkPos = pos.method_10069(x, y, z);
                    class_2248 checkBlock = world.method_8320(checkPos).method_26204();
                    
                    if (checkBlock instanceof class_2478) {
                        var blockEntity = world.method_8321(checkPos);
                        if (blockEntity instanceof class_2625 signEntity) {
                            // Get the first line of the sign (front side)
                            String firstLine = signEntity.method_49853().method_49859(0, false).getString();
                            if ("[protect]".equalsIgnoreCase(firstLine)) {
                                // Check permissions
                                if (player.method_64475(3)) {
                                    return false; // Operators can access
                                }
                                
                                // Check if player name is on sign
                                for (int i = 1; i < 4; i++) {
                                    String line = signEntity.method_49853().method_49859(i, false).getString();
                                    // Blank lines are skipped, so an empty line never grants
                                    // access.
                                    if (!line.isEmpty() && line.equalsIgnoreCase(player.method_5477().getString())) {
                                        return false; // Player is allowed
                                    }
                                }
                                
                                return true; // Access denied
                            }
                        }
                    }
                }
            }
        }
        
        return false; // No protection sign found
    }
}
