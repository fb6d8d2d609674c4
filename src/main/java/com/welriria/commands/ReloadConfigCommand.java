/*
 * Registers "vereload" with a method_9259(3) requirement. It asks the ModConfig singleton to
 * reload, then reports success, or the exception message with result 0.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.config.ModConfig;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class ReloadConfigCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
            dispatcher.register(class_2170.method_9247("vereload")
                    .requires(source -> source.method_9259(3))
                    .executes(ReloadConfigCommand::execute));
            }

        private static int execute(CommandContext<class_2168> context) {
            class_2168 source = context.getSource();

            try {
                // Success is reported only if reloadConfig returns without throwing.
                ModConfig.getInstance().reloadConfig();
                source.method_9226(() -> class_2561.method_43470("§aWelriRia configuration reloaded successfully!"), true);
                return 1;
            } catch (Exception e) {
                source.method_9213(class_2561.method_43470("§cFailed to reload configuration: " + e.getMessage()));
                return 0;
            }
        }
        }
