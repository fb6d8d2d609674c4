/*
 * Teleports the calling player to a spawn point. A custom spawn stored in the SpawnManager
 * singleton is used if one exists; otherwise the player goes to the overworld's own spawn position
 * and angle. The command is registered only when the config enables it, under the configured name,
 * with permission level 0, so any player can run it. The custom spawn's dimension string is turned
 * back into a registry key and looked up on the server at run time. If no world is found for it,
 * the player gets an error message instead of a teleport.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.welriria.config.CommandConfig;
import com.welriria.data.SpawnManager;

import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class SpawnCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        CommandConfig config = CommandConfig.getInstance();
        if (!config.isSpawnCommandEnabled()) return;
        dispatcher.register(
            class_2170.method_9247(config.getSpawnCommandName())
                .requires(source -> source.method_9259(0)) 
                .executes(SpawnCommand::executeSpawn)
        );
    }
    
    private static int executeSpawn(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            SpawnManager spawnManager = SpawnManager.getInstance();
            
            if (spawnManager.hasCustomSpawn()) {
                SpawnManager.SpawnData spawnData = spawnManager.getSpawn();
                
                // spawnData.dimension is an identifier string, such as the one SpawnSetCommand
                // saves from dimension.toString(). It is parsed back with class_2960.method_60654
                // and wrapped in a registry key.
                class_5321<class_1937> dimensionKey = class_5321.method_29179(
                    class_7924.field_41223, 
                    class_2960.method_60654(spawnData.dimension)
                );
                
                class_3218 targetWorld = source.method_9211().method_3847(dimensionKey);
                if (targetWorld != null) {
                    // The saved coordinates, yaw and pitch are used exactly as stored, fractions
                    // included.
                    player.method_48105(targetWorld, spawnData.x, spawnData.y, spawnData.z, 
                        Set.of(), spawnData.yaw, spawnData.pitch, false);
                    
                    source.method_9226(() -> class_2561.method_43470(
                        "§8[§aSpawn§8] §7Teleported to spawn at §a" + 
                        String.format("%.1f", spawnData.x) + "§8, §a" + 
                        String.format("%.1f", spawnData.y) + "§8, §a" + 
                        String.format("%.1f", spawnData.z)), 
                        false
                    );
                    
                    return 1;
                } else {
                    source.method_9213(class_2561.method_43470("§8[§cError§8] §7Could not find spawn dimension: " + spawnData.dimension));
                    return 0;
                }
            } else {
                // No custom spawn saved: fall back to the overworld's world spawn
                class_3218 overworld = source.method_9211().method_3847(class_1937.field_25179);
                if (overworld == null) {
                    source.method_9213(class_2561.method_43470("§8[§cError§8] §7Could not find overworld"));
                    return 0;
                }
                
                class_2338 spawnPos = overworld.method_43126();
                float spawnAngle = overworld.method_43127();
                
                // The world spawn is a block position with integer coordinates, so 0.5 is added to
                // x and z to put the player at the centre of the block. y is used as is, and pitch
                // is set to 0.
                player.method_48105(overworld, 
                    spawnPos.method_10263() + 0.5, 
                    spawnPos.method_10264(), 
                    spawnPos.method_10260() + 0.5, 
                    Set.of(), spawnAngle, 0.0f, false);
                
                // The message shows the raw block coordinates, not the centred values used for the
                // teleport.
                source.method_9226(() -> class_2561.method_43470(
                    "§8[§aSpawn§8] §7Teleported to spawn at §a" + 
                    spawnPos.method_10263() + "§8, §a" + 
                    spawnPos.method_10264() + "§8, §a" + 
                    spawnPos.method_10260()), 
                    false
                );
                
                return 1;
            }
            
        } catch (CommandSyntaxException e) {
            // Only a source that is not a player gets the player-only message.
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to use this command"));
            return 0;
        } catch (Exception e) {
            // Any other failure during lookup or teleport is reported with the exception's
            // message.
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7Error teleporting to spawn: " + e.getMessage()));
            return 0;
        }
    }
}
