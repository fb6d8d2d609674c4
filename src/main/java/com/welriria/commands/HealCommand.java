/*
 * Registers a heal command that works either on the source itself or on a resolved "player"
 * argument. Both paths call healPlayer and then send feedback. Each executor returns 1 on success,
 * or 0 after catching any exception and sending a fixed error text.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class HealCommand {

    /**
     * The argument branch and the bare command sit under one requires check, method_9259(2) on the
     * source, so that check gates both forms.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("heal")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(HealCommand::executeHealOther))
                        .executes(HealCommand::executeHealSelf)
        );
    }

    private static int executeHealSelf(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            class_3222 player = source.method_9207();
            healPlayer(player);

            source.method_9226(() -> class_2561.method_43470("§8[§aHeal§8] §7You have been fully healed"), false);
            return 1;
        } catch (Exception e) {
            // Any exception ends here, whether it comes from method_9207 or from healPlayer, so
            // every failure shows the message about needing a player.
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to heal yourself"));
            return 0;
        }
    }

    private static int executeHealOther(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            class_3222 targetPlayer = class_2186.method_9315(context, "player");
            healPlayer(targetPlayer);

            //noinspection DataFlowIssue
            source.method_9226(() -> class_2561.method_43470("§8[§aHeal§8] §7You healed §a" + targetPlayer.method_5477().getString()), true);
            // The target gets its own message naming method_9214 of the source. This is separate
            // from the feedback above, which passes true where the self branch passes false.
            targetPlayer.method_64398(class_2561.method_43470("§8[§aHeal§8] §7You have been healed by §a" + source.method_9214()));
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7Player not found"));
            return 0;
        }
    }

    /**
     * Makes four changes to the player, the first setting method_6033 to the value read from
     * method_6063.
     */
    private static void healPlayer(class_3222 player) {
        player.method_6033(player.method_6063());

        player.method_6012();

        //noinspection DataFlowIssue
        player.method_20803(0);

        player.method_5855(player.method_5748());
    }
}
