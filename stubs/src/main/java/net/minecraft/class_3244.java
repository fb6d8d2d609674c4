// Stand-in for Minecraft (not served here): ServerPlayNetworkHandler, a player's connection.
package net.minecraft;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

public class class_3244 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int latency;

    public class_3244(MinecraftServer server, class_3222 player, int latency) {
        this.server = server;
        this.player = player;
        this.latency = latency;
    }

    public class_3222 method_32311() {
        return player;
    }

    public int method_52405() {
        return latency;
    }

    /** Takes effect after the current command or tick, as in Minecraft. */
    public void method_52396(class_2561 reason) {
        server.disconnect(player, reason);
    }

    public void method_14364(class_2596 packet) {
        Main.print(player.method_7334().getName(), packet.describe());
    }
}
