/*
 * Hooks the start of class_1548's explode and may suppress or replace it. Spawn protection is
 * checked first: if SpawnProtectionManager is enabled and SpawnManager has a custom spawn, a
 * creeper inside the protected area is removed with method_31472 and never explodes. Failing that,
 * if EssentialSettingsManager has creeper explosions turned off, a method_8537 call on the
 * creeper's world is made instead. In both cases the callback is cancelled, so the original
 * explode body is skipped; otherwise it runs unchanged.
 */
package com.welriria.mixin;

import com.welriria.data.EssentialSettingsManager;
import com.welriria.data.SpawnManager;
import com.welriria.data.SpawnProtectionManager;

import net.minecraft.class_1548;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1548.class)
public class CreeperEntityMixin {

    @Inject(method = "explode", at = @At("HEAD"), cancellable = true)
    private void onExplode(CallbackInfo ci) {
        class_1548 creeper = (class_1548) (Object) this;
        
        // Check for spawn protection first
        SpawnProtectionManager spawnProtectionManager = SpawnProtectionManager.getInstance();
        if (spawnProtectionManager.isEnabled()) {
            SpawnManager spawnManager = SpawnManager.getInstance();
            if (spawnManager.hasCustomSpawn()) {
                SpawnManager.SpawnData spawnData = spawnManager.getSpawn();
                
                // Only the creeper's method_23317 and method_23321 values and the spawn's x and z
                // reach the area check, so the third coordinate plays no part in protection.
                if (spawnProtectionManager.isProtectedArea(
                    creeper.method_23317(), creeper.method_23321(), 
                    spawnData.x, spawnData.z)) {
                    
                    // Cancel explosion in protected area
                    creeper.method_31472();
                    ci.cancel();
                    // Returning here stops the global-setting branch from also acting on a creeper
                    // that has already been removed.
                    return;
                }
            }
        }
        
        // Check for global creeper explosion setting
        EssentialSettingsManager manager = EssentialSettingsManager.getInstance();
        if (!manager.isCreeperExplosionEnabled()) {
            // Replace the regular creeper explosion with this one
            creeper.method_37908().method_8537(
                creeper, 
                creeper.method_23317(), 
                creeper.method_23318(), 
                creeper.method_23321(), 
                3.0F, 
                false,
                class_1937.class_7867.field_40888
            );
            
            // Remove the creeper on the server side
            if (!creeper.method_37908().field_9236) {
                creeper.method_31472();
            }
            ci.cancel();
        }
    }
}
