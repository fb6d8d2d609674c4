/*
 * Lets a level-3 operator save their exact position, rotation and dimension as the custom spawn in
 * SpawnManager, which SpawnCommand teleports to first. It also moves the game's world spawn to the
 * operator's block position, which SpawnCommand uses as its fallback. The command is registered
 * only when the config enables it, under the configured command name.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.welriria.config.CommandConfig;
import com.welriria.data.SpawnManager;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class SpawnSetCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        CommandConfig config = CommandConfig.getInstance();
        if (!config.isSpawnsetCommandEnabled()) return;
        dispatcher.register(
            class_2170.method_9247(config.getSpawnsetCommandName())
                .requires(source -> source.method_9259(3)) 
                .executes(SpawnSetCommand::executeSpawnSet)
        );
    }
    
    private static int executeSpawnSet(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            class_3218 world = player.method_51469();
            // pos is the block position, so the world spawn gets integer coordinates while
            // SpawnManager keeps the exact double coordinates read below.
            class_2338 pos = player.method_24515();

            SpawnManager spawnManager = SpawnManager.getInstance();
            // initialize is given the server on every run, before setSpawn is called.
            spawnManager.initialize(source.method_9211());
            
            double x = player.method_23317();
            double y = player.method_23318();
            double z = player.method_23321();
            float yaw = player.method_36454();
            float pitch = player.method_36455();
            
            class_2960 dimension = player.method_51469().method_27983().method_29177();
            
            spawnManager.setSpawn(x, y, z, dimension.toString(), yaw, pitch);

            // Sets the world spawn of the world the player is in, whichever dimension that is.
            world.method_8554(pos, yaw);
            
            // Also update the overworld's world spawn when set from another dimension
            if (world.method_27983() != class_1937.field_25179) {
                class_3218 overworld = source.method_9211().method_3847(class_1937.field_25179);
                if (overworld != null) {
                    overworld.method_8554(pos, yaw);
                }
            }
            
            // The reply uses the integer block position, not the exact coordinates that
            // SpawnManager stores.
            source.method_9226(() -> class_2561.method_43470(
                "§8[§aSpawn§8] §7Spawn point set to §a" + 
                pos.method_10263() + "§8, §a" + 
                pos.method_10264() + "§8, §a" + 
                pos.method_10260() + " §7in §a" + 
                dimension.method_12832() + " §7(saved persistently)"), 
                true
            );
            
            return 1;
        } catch (CommandSyntaxException e) {
            // Only a source that is not a player gets the player-only message.
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to use this command"));
            return 0;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7Error setting spawn: " + e.getMessage()));
            return 0;
        }
    }
}
