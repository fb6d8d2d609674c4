/*
 * Registers the "essential" command tree, only when CommandConfig enables it and gated by
 * method_9259(3), for toggling two flags and removing monsters. The on/off handlers write the
 * creeper-explosion and mob-spawn flags into the EssentialSettingsManager singleton, which is
 * state shared with whatever code reads those flags. showStatus reads the same two flags back.
 * killAllMobs walks every world returned by method_3738 and calls method_31472 on each class_1588
 * entity. Every handler returns 1, and none of them catches exceptions.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.config.CommandConfig;
import com.welriria.data.EssentialSettingsManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.StreamSupport;

import net.minecraft.class_1588;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class EssentialCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher, 
                               class_7157 registryAccess, 
                               class_2170.class_5364 environment) {

        // Checked once at registration: when disabled, the whole tree is absent rather than
        // rejecting calls one by one.
        if(!CommandConfig.getInstance().isEnableEssentialCommand()) {
            return;
        }
        
        dispatcher.register(class_2170.method_9247("essential")
            .requires(source -> source.method_9259(3))
            
            // Creeper commands
            .then(class_2170.method_9247("creeper")
                .then(class_2170.method_9247("explosion")
                    .then(class_2170.method_9247("on")
                        .executes(EssentialCommand::enableCreeperExplosion))
                    .then(class_2170.method_9247("off")
                        .executes(EssentialCommand::disableCreeperExplosion))))
            
            // Mob spawn commands
            .then(class_2170.method_9247("mob")
                .then(class_2170.method_9247("spawn")
                    .then(class_2170.method_9247("on")
                        .executes(EssentialCommand::enableMobSpawn))
                    .then(class_2170.method_9247("off")
                        .executes(EssentialCommand::disableMobSpawn)))
                .then(class_2170.method_9247("killall")
                    .executes(EssentialCommand::killAllMobs)))
            
            // Status command
            .then(class_2170.method_9247("status")
                .executes(EssentialCommand::showStatus))
        );
    }
    
    /**
     * Each toggle handler only sets the flag on the singleton and sends feedback; the message
     * describes the intended effect, which depends on the code that reads the flag.
     */
    private static int enableCreeperExplosion(CommandContext<class_2168> context) {
        EssentialSettingsManager manager = EssentialSettingsManager.getInstance();
        manager.setCreeperExplosionEnabled(true);
        
        context.getSource().method_9226(() -> class_2561.method_43470("\u00a76[Essential] \u00a7aCreeper explosions \u00a7aenabled\u00a77. Creepers will now damage terrain."), true);
        return 1;
    }
    
    private static int disableCreeperExplosion(CommandContext<class_2168> context) {
        EssentialSettingsManager manager = EssentialSettingsManager.getInstance();
        manager.setCreeperExplosionEnabled(false);
        
        context.getSource().method_9226(() -> class_2561.method_43470("\u00a76[Essential] \u00a7aCreeper explosions \u00a7cdisabled\u00a77. Creepers can still damage players but not terrain."), true);
        return 1;
    }
    
    private static int enableMobSpawn(CommandContext<class_2168> context) {
        EssentialSettingsManager manager = EssentialSettingsManager.getInstance();
        manager.setMobSpawnEnabled(true);
        
        context.getSource().method_9226(() -> class_2561.method_43470("\u00a76[Essential] \u00a7aMob spawning \u00a7aenabled\u00a77. Monsters will spawn naturally."), true);
        return 1;
    }
    
    private static int disableMobSpawn(CommandContext<class_2168> context) {
        EssentialSettingsManager manager = EssentialSettingsManager.getInstance();
        manager.setMobSpawnEnabled(false);
        
        context.getSource().method_9226(() -> class_2561.method_43470("\u00a76[Essential] \u00a7aMob spawning \u00a7cdisabled\u00a77. No monsters will spawn naturally."), true);
        return 1;
    }
    
    private static int showStatus(CommandContext<class_2168> context) {
        EssentialSettingsManager manager = EssentialSettingsManager.getInstance();
        
        String creeperStatus = manager.isCreeperExplosionEnabled() ? "\u00a7aenabled" : "\u00a7cdisabled";
        String mobStatus = manager.isMobSpawnEnabled() ? "\u00a7aenabled" : "\u00a7cdisabled";
        
        // Three separate method_9226 calls produce three lines, sent in this order.
        context.getSource().method_9226(() -> class_2561.method_43470("\u00a76[Essential] \u00a77Current settings:"), false);
        context.getSource().method_9226(() -> class_2561.method_43470("\u00a76[Essential] \u00a77- Creeper explosions: " + creeperStatus), false);
        context.getSource().method_9226(() -> class_2561.method_43470("\u00a76[Essential] \u00a77- Mob spawning: " + mobStatus), false);
        
        return 1;
    }
    
    private static int killAllMobs(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // An AtomicInteger is used because the nested forEach lambdas cannot assign a captured
        // local int. For example, two worlds holding 3 and 5 class_1588 entities give a count of
        // 8.
        AtomicInteger killedCount = new AtomicInteger(0);
        
        source.method_9211().method_3738().forEach(world -> {
            // A copy, because removing an entity while iterating the world's own list breaks it.
            StreamSupport.stream(world.method_27909().spliterator(), false).toList().forEach(entity -> {
                // Only class_1588 instances are removed and counted; every other entity in the
                // snapshot is skipped.
                if (entity instanceof class_1588) {
                    entity.method_31472();
                    killedCount.incrementAndGet();
                }
            });
        });
        
        // Copied into an effectively final local so that the feedback supplier can capture it.
        int totalKilled = killedCount.get();
        
        source.method_9226(
            () -> class_2561.method_43470("\u00a76[Valx' Essential] \u00a7aKilled \u00a7f" + totalKilled + " \u00a7amobs"),
            true
        );
        
        // Returns 1 even when nothing was removed; the count appears only in the message.
        return 1;
    }
}
