/*
 * Sends private messages between online players through /msg and /tell, with /reply and /r for
 * replies; each pair shares one handler. Both handlers reject muted senders and blank messages,
 * and sendMessage also rejects messages to yourself and to targets who ignore the sender. On
 * delivery, each side sees its own framed line, the server gets a plain log line, and lastMessaged
 * records each player as the other's reply partner. cleanupOfflinePlayer removes a player from
 * that map, both as a key and as a value.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.data.ModerationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class MessageCommand {
    /**
     * Maps a player's UUID to their current reply partner; each delivery writes a pair of entries.
     * Entries are removed only by a failed reply or by cleanupOfflinePlayer.
     */
    private static final Map<UUID, UUID> lastMessaged = new HashMap<>();

    public static void register(CommandDispatcher<class_2168> dispatcher,
                               class_7157 registryAccess,
                               class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("msg")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                                .executes(MessageCommand::sendMessage))));

        dispatcher.register(class_2170.method_9247("tell")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                                .executes(MessageCommand::sendMessage))));

        dispatcher.register(class_2170.method_9247("reply")
                .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                        .executes(MessageCommand::replyMessage)));

        dispatcher.register(class_2170.method_9247("r")
                .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                        .executes(MessageCommand::replyMessage)));
    }

    private static int sendMessage(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 sender = source.method_9207();
            class_3222 target = class_2186.method_9315(context, "player");
            String message = StringArgumentType.getString(context, "message");

            // Fabric's command message event never carries a private message, so the mute is
            // checked here.
            if (ModerationManager.getInstance().isPlayerMuted(sender.method_5477().getString())) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] You are muted and cannot send private messages!"));
                return 0;
            }

            // trim() makes a message made only of spaces count as empty.
            if (message.trim().isEmpty()) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Message cannot be empty!"));
                return 0;
            }

            // Compared by UUID, so targeting yourself by any selector is refused.
            if (sender.method_5667().equals(target.method_5667())) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] You cannot send a message to yourself!"));
                return 0;
            }

            // Asks whether the target has ignored the sender, so the target's UUID goes first.
            if (IgnoreCommand.isPlayerIgnored(target.method_5667(), sender.method_5667())) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] This player is ignoring you!"));
                return 0;
            }

            String senderName = sender.method_5477().getString();
            String targetName = target.method_5477().getString();

            class_2561 senderMessage = class_2561.method_43470("§8[§aYou §8-> §b" + targetName + "§8] §f" + message);
            sender.method_7353(senderMessage, false);

            class_2561 targetMessage = class_2561.method_43470("§8[§b" + senderName + " §8-> §aYou§8] §f" + message);
            target.method_7353(targetMessage, false);

            // Written both ways so either side can /r. E.g. A messages B, then B messages C: B and
            // C now point at each other, while A still points at B.
            lastMessaged.put(sender.method_5667(), target.method_5667());
            lastMessaged.put(target.method_5667(), sender.method_5667());

            // Sends a plain copy through the server's own message output, with none of the color
            // codes the players see.
            source.method_9211().method_43496(class_2561.method_43470("[MSG] " + senderName + " -> " + targetName + ": " + message));

            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error sending message: " + e.getMessage()));
            return 0;
        }
    }

    private static int replyMessage(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 sender = source.method_9207();
            String message = StringArgumentType.getString(context, "message");

            if (ModerationManager.getInstance().isPlayerMuted(sender.method_5477().getString())) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] You are muted and cannot send private messages!"));
                return 0;
            }

            if (message.trim().isEmpty()) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Message cannot be empty!"));
                return 0;
            }

            // Null means the sender has no partner recorded, either because they never exchanged a
            // message or because their entry was removed.
            UUID targetUuid = lastMessaged.get(sender.method_5667());
            if (targetUuid == null) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] No one to reply to! Send a message first using /msg."));
                return 0;
            }

            // Looks the partner's UUID up among online players; null means that player has left.
            class_3222 target = source.method_9211().method_3760().method_14602(targetUuid);
            if (target == null) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] Player is no longer online!"));
                // Removing the entry means the next /r reports "No one to reply to" instead of
                // repeating this lookup.
                lastMessaged.remove(sender.method_5667());
                return 0;
            }

            String senderName = sender.method_5477().getString();
            String targetName = target.method_5477().getString();

            class_2561 senderMessage = class_2561.method_43470("§8[§aYou §8-> §b" + targetName + "§8] §f" + message);
            sender.method_7353(senderMessage, false);

            class_2561 targetMessage = class_2561.method_43470("§8[§b" + senderName + " §8-> §aYou§8] §f" + message);
            target.method_7353(targetMessage, false);

            // Re-pairs both ways, so the person replied to can /r back straight away.
            lastMessaged.put(sender.method_5667(), target.method_5667());
            lastMessaged.put(target.method_5667(), sender.method_5667());

            source.method_9211().method_43496(class_2561.method_43470("[MSG] " + senderName + " -> " + targetName + ": " + message));

            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error sending reply: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Drops the player's own entry and every entry that points at them, so no remaining /r
     * resolves to this UUID; removeIf walks the whole map.
     */
    public static void cleanupOfflinePlayer(UUID playerUuid) {
        lastMessaged.remove(playerUuid);
        lastMessaged.entrySet().removeIf(entry -> entry.getValue().equals(playerUuid));
    }
}
