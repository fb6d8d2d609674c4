// Stand-in for Minecraft (not served here): BannedPlayerList, the server ban list; expired entries drop out.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_3335 {
    private final Map<GameProfile, class_3336> entries = new ConcurrentHashMap<>();

    public void method_14633(class_3336 entry) {
        entries.put(entry.getKey(), entry);
    }

    public void method_14635(Object key) {
        entries.remove(key);
    }

    public boolean method_14650(GameProfile profile) {
        return get(profile) != null;
    }

    public class_3336 get(GameProfile profile) {
        entries.values().removeIf(class_3336::isExpired);
        return entries.get(profile);
    }
}
