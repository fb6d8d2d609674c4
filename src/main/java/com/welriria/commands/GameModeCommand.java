/*
 * Registers "gm" with four literal children, c, s, a and sp. Each child is mapped to one
 * class_1934 constant, gated by method_9259(2) and routed to executeGameMode for the calling
 * player. executeGameMode applies the mode with method_7336 and reports a coloured label from
 * getGameModeDisplay.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class GameModeCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher, 
        class_7157 registryAccess, 
        class_2170.class_5364 environment) {
        
        // Main gm command with subcommands
        dispatcher.register(class_2170.method_9247("gm")
            // Short subcommands: /gm c, /gm s, /gm a, /gm sp
            .then(class_2170.method_9247("c")
                .requires(source -> source.method_9259(2))
                .executes(context -> executeGameMode(context, class_1934.field_9220)))
            
            .then(class_2170.method_9247("s")
                .requires(source -> source.method_9259(2))
                .executes(context -> executeGameMode(context, class_1934.field_9215)))
            
            .then(class_2170.method_9247("a")
                .requires(source -> source.method_9259(2))
                .executes(context -> executeGameMode(context, class_1934.field_9216)))
            
            .then(class_2170.method_9247("sp")
                .requires(source -> source.method_9259(2))
                .executes(context -> executeGameMode(context, class_1934.field_9219)))
        );
    }
    
    /**
     * A non-player caller makes method_9207 throw. The catch then reports e.getMessage() through
     * method_9226 with false, not through method_9213 as the other handlers do.
     */
    private static int executeGameMode(CommandContext<class_2168> context, class_1934 gameMode) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            player.method_7336(gameMode);
            
            String modeDisplay = getGameModeDisplay(gameMode);
            source.method_9226(() -> class_2561.method_43470("\u00a7aGamemode changed to " + modeDisplay), true);
            return 1;
        } catch (Exception e) {
            source.method_9226(() -> class_2561.method_43470("\u00a7cFailed to change gamemode: " + e.getMessage()), false);
            return 0;
        }
    }
    
    private static String getGameModeDisplay(class_1934 gameMode) {
        return switch (gameMode) {
            case field_9220 -> "\u00a76Creative";
            case field_9215 -> "\u00a72Survival";
            case field_9216 -> "\u00a7bAdventure";
            case field_9219 -> "\u00a77Spectator";
        };
    }
}
