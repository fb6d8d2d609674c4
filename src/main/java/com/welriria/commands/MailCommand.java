/*
 * Adds /mail in three forms: send, with a one-word recipient and the rest of the line as the
 * message; clear; and the bare command, which lists the caller's mail. Each handler gets the
 * calling player and hands storage to MailManager. Sending passes the sender's and recipient's
 * names, while reading and clearing pass the caller's UUID. Any exception inside a handler is
 * reported back to the source and returns 0.
 */
package com.welriria.commands;

import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.data.MailManager;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class MailCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher, 
                               class_7157 registryAccess, 
                               class_2170.class_5364 environment) {
        // The bare /mail runs executeRead; the greedy message argument takes everything after the
        // recipient word, spaces included.
        dispatcher.register(class_2170.method_9247("mail")
            .then(class_2170.method_9247("send")
                .then(class_2170.method_9244("player", StringArgumentType.word())
                    .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                        .executes(MailCommand::executeSend))))
            .then(class_2170.method_9247("clear")
                .executes(MailCommand::executeClear))
            .executes(MailCommand::executeRead));
    }
    
    private static int executeSend(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // A plain word, not a player selector, so a name can be given whether or not that player
        // is online; MailManager.sendMail decides, and a false result brings the failure message.
        String recipient = StringArgumentType.getString(context, "player");
        String message = StringArgumentType.getString(context, "message");
        
        try {
            class_3222 player = source.method_9207();
            String sender = player.method_5477().getString();
            
            if (MailManager.sendMail(sender, recipient, message)) {
                source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] Mail sent to " + recipient + "!"), false);
            } else {
                source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Failed to send mail! Player might not exist or mailbox is full."), false);
            }
            
            // Returns 1 even when sendMail reports failure; only an exception returns 0.
            return 1;
        } catch (Exception e) {
            source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Failed to send mail: " + e.getMessage()), false);
            return 0;
        }
    }
    
    private static int executeRead(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            // The loop index i is both the shown number minus one and the index passed to
            // markMailAsRead, so it relies on this list's order.
            List<JsonObject> mails = MailManager.getPlayerMails(player.method_5667());
            
            if (mails.isEmpty()) {
                source.method_9226(() -> class_2561.method_43470("§e[Valx' Essential] You have no mails!"), false);
                return 1;
            }
            
            source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] You have " + mails.size() + " mails:"), false);
            
            for (int i = 0; i < mails.size(); i++) {
                JsonObject mail = mails.get(i);
                // Each mail needs from, message, timestamp and read fields. If one is missing, the
                // catch ends the listing after the earlier lines have already been sent.
                String from = mail.get("from").getAsString();
                String message = mail.get("message").getAsString();
                String timestamp = mail.get("timestamp").getAsString();
                boolean read = mail.get("read").getAsBoolean();
                
                String status = read ? "§7[READ]" : "§a[NEW]";
                // E.g. an unread third mail shows as "3. [NEW] sender (timestamp): message", with
                // color codes around each part.
                String mailText = "§e" + (i + 1) + ". " + status + " §f" + from + " §7(" + timestamp + "): §f" + message;
                
                source.method_9226(() -> class_2561.method_43470(mailText), false);
                
                // Marked after it is shown, so this listing still tags it NEW and the next listing
                // tags it READ.
                if (!read) {
                    MailManager.markMailAsRead(player.method_5667(), i);
                }
            }
            
            return 1;
        } catch (Exception e) {
            source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Failed to read mails: " + e.getMessage()), false);
            return 0;
        }
    }
    
    private static int executeClear(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            // Clears by the caller's UUID, the same key executeRead lists by.
            MailManager.clearPlayerMails(player.method_5667());
            source.method_9226(() -> class_2561.method_43470("§a[Valx' Essential] All mails cleared!"), false);
            return 1;
        } catch (Exception e) {
            source.method_9226(() -> class_2561.method_43470("§c[Valx' Essential] Failed to clear mails: " + e.getMessage()), false);
            return 0;
        }
    }
}
