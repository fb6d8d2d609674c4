/*
 * Registers a fixed teamtest command that answers with one confirmation message and returns 1. It
 * has no requires check, so every command source can run it, and it reads or changes no shared
 * state.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public class SimpleTeamCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
            class_2170.method_9247("teamtest")
                .executes(SimpleTeamCommand::execute)
        );
    }
    
    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        source.method_9226(() -> class_2561.method_43470("§8[§aTeamTest§8] §7This command works for all players!"), false);
        return 1;
    }
}
