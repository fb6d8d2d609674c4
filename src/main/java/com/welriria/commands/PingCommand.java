/*
 * Shows a latency in milliseconds, coloured by getPingColor, either for the sender (the bare
 * literal) or for a player chosen by the selector argument. Both executors return the ping value
 * itself as the command result, so 0 can mean either a zero reading or a failure.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class PingCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("ping")
                .requires(source -> source.method_9259(0))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .requires(source -> source.method_9259(2))
                        .executes(PingCommand::executePingOther))
                .executes(PingCommand::executePingSelf));
    }

    private static int executePingSelf(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        try {
            class_3222 player = source.method_9207();
            int ping = player.field_13987.method_52405();

            String pingColor = getPingColor(ping);
            source.method_9226(() -> class_2561.method_43470("§8[§aPing§8] §7Your ping: " + pingColor + ping + "ms"), false);
            // For a 73 ms reading the command result is 73.
            return ping;
        } catch (Exception e) {
            // Any exception in the block produces this fixed message, not only a source that lacks
            // a player.
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to check ping"));
            return 0;
        }
    }

    private static int executePingOther(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        try {
            class_3222 targetPlayer = class_2186.method_9315(context, "player");
            int ping = targetPlayer.field_13987.method_52405();

            String pingColor = getPingColor(ping);
            source.method_9226(() -> class_2561.method_43470("§8[§aPing§8] §7" + targetPlayer.method_5477().getString() + "'s ping: " + pingColor + ping + "ms"), false);
            return ping;
        } catch (Exception e) {
            // Any failure, including one after the selector resolves, is reported as "Player not
            // found".
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7Player not found"));
            return 0;
        }
    }

    /**
     * Each threshold is an exclusive upper bound: 49 gives §a, 50 to 99 give §e, 100 to 199 give
     * §6, and 200 or more give §c.
     */
    private static String getPingColor(int ping) {
        if (ping < 50) return "§a";
        if (ping < 100) return "§e";
        if (ping < 200) return "§6";
        return "§c";
    }
}
