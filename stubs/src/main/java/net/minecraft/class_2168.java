// Stand-in for Minecraft (not served here): ServerCommandSource, the console or a player running a command.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final String name;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, String name, int level) {
        this.server = server;
        this.player = player;
        this.name = name;
        this.level = level;
    }

    public static class_2168 of(class_3222 player) {
        return new class_2168(player.method_5682(), player, player.method_7334().getName(), player.getPermissionLevel());
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public String method_9214() {
        return name;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public boolean method_43737() {
        return player != null;
    }

    public class_3222 method_44023() {
        return player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public class_3218 method_9225() {
        return player != null ? player.method_51469() : server.method_3847(class_1937.field_25179);
    }

    public void method_9213(class_2561 message) {
        // Marks errors with a text prefix where Minecraft colours the message red.
        send("(error) " + message.getString());
    }

    /** Feedback to the source; when broadcast, other operators and the console see it as "[name: text]". */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        String text = feedback.get().getString();
        send(text);
        // No gamerule is consulted here; Minecraft skips the broadcast when sendCommandFeedback is
        // off and logs to the console only when logAdminCommands is on.
        if (broadcastToOps) {
            for (class_3222 op : server.method_3760().method_14571()) {
                if (op != player && op.method_64475(2)) {
                    op.method_7353(class_2561.method_43470("[" + name + ": " + text + "]"), false);
                }
            }
            if (player != null) {
                Main.print("console", "[" + name + ": " + text + "]");
            }
        }
    }

    private void send(String text) {
        if (player != null) {
            player.method_7353(class_2561.method_43470(text), false);
        } else {
            Main.print("console", text);
        }
    }
}
