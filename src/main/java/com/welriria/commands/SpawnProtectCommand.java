/*
 * Gives level-3 operators a spawnprotect command whose on, off and status subcommands all act on
 * the shared SpawnProtectionManager singleton. on and off only change the enabled flag and confirm
 * the change. status reads the flag and, when protection is enabled, the radius. The radius is
 * shown here but cannot be changed through this command. The bare literal has no executes, so one
 * of the three subcommands must be given.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.data.SpawnProtectionManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class SpawnProtectCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(
            class_2170.method_9247("spawnprotect")
                .requires(source -> source.method_9259(3))
                .then(class_2170.method_9247("on")
                    .executes(SpawnProtectCommand::enableProtection))
                .then(class_2170.method_9247("off")
                    .executes(SpawnProtectCommand::disableProtection))
                .then(class_2170.method_9247("status")
                    .executes(SpawnProtectCommand::showStatus))
        );
    }
    
    private static int enableProtection(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        SpawnProtectionManager manager = SpawnProtectionManager.getInstance();
        
        manager.setEnabled(true);
        
        // The radius is read inside the message supplier, so the text shows whatever value the
        // manager holds when the message is built.
        source.method_9226(() -> class_2561.method_43470("§a[Orin' Essential] Enabled spawn protection (radius: " + manager.getProtectionRadius() + " blocks)"), true);
        return 1;
    }
    
    private static int disableProtection(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        SpawnProtectionManager manager = SpawnProtectionManager.getInstance();
        
        manager.setEnabled(false);
        
        source.method_9226(() -> class_2561.method_43470("§c[Orin' Essential] Disabled spawn protection"), true);
        return 1;
    }
    
    private static int showStatus(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        SpawnProtectionManager manager = SpawnProtectionManager.getInstance();
        
        // isEnabled is read twice: once here for the status text and once below to decide whether
        // the radius line is sent.
        String status = manager.isEnabled() ? "§aEnabled" : "§cDisabled";
        source.method_9226(() -> class_2561.method_43470("§a[Orin' Essential] Status: " + status), false);
        
        // With protection off, the status reply is a single line.
        if (manager.isEnabled()) {
            source.method_9226(() -> class_2561.method_43470("§7Protection radius: " + manager.getProtectionRadius() + " blocks"), false);
        }
        
        return 1;
    }
}
