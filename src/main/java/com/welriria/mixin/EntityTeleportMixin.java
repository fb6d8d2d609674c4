/*
 * Blocks teleports of class_3222 players into locked worlds by hooking the start of class_1297's
 * teleportTo. Other entities, and moves within the player's current world, pass straight through.
 * Otherwise the target world's key becomes a display name, and if DimensionManager reports that
 * name as locked, the player gets a chat message and the teleport is cut short.
 */
package com.welriria.mixin;

import com.welriria.data.DimensionManager;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public class EntityTeleportMixin {
    
    @Inject(method = "teleportTo", at = @At("HEAD"), cancellable = true)
    private void onTeleportTo(class_5454 teleportTarget, CallbackInfoReturnable<class_1297> cir) {
        class_1297 entity = (class_1297) (Object) this;
        
        if (!(entity instanceof class_3222)) {
            return;
        }
        
        class_3222 player = (class_3222) entity;
        class_3218 targetWorld = teleportTarget.comp_2820();
        
        // A null target world is let through, so the lock is only consulted for a real change of
        // world.
        if (targetWorld == null || targetWorld.equals(player.method_51469())) {
            return; // Same dimension, allow
        }
        
        DimensionManager dimensionManager = DimensionManager.getInstance();
        String targetDimension = getDimensionName(targetWorld);
        
        if (targetDimension != null && dimensionManager.isDimensionLocked(targetDimension)) {
            player.method_7353(class_2561.method_43470("§c[Valx' Essential] Access to " + targetDimension + " is currently locked!"), false);
            // Setting a return value on a cancellable callback also cancels it, so teleportTo
            // returns the entity itself without moving it.
            cir.setReturnValue(entity);
        }
    }
    
    private String getDimensionName(class_3218 world) {
        if (world.method_27983().equals(class_1937.field_25180)) {
            return "Nether";
        } else if (world.method_27983().equals(class_1937.field_25181)) {
            return "Enderworld";
        }
        // Any other world key gives null, which the caller never treats as locked. Only these two
        // exact strings can be blocked, and they must match the names DimensionManager is asked
        // about.
        return null;
    }
}
