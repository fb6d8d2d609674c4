// Stand-in for Minecraft (not served here): PlayerManager, the online players and the server ban list.
package net.minecraft;

import net.minecraft.server.Main;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds only online players and one ban list, unlike Minecraft's PlayerManager, which also keeps
 * operators, the whitelist and IP bans.
 */
public class class_3324 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();
    private final class_3335 banList = new class_3335();

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_7334().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public void method_43514(class_2561 message, boolean overlay) {
        Main.print("console", message.getString());
        for (class_3222 player : players) {
            player.method_7353(message, overlay);
        }
    }

    public class_3335 method_14563() {
        return banList;
    }
}
