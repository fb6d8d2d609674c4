// Stand-in for Minecraft (not served here): UserCache, every profile that has joined.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class class_3312 {
    private final Map<String, GameProfile> byName = new ConcurrentHashMap<>();

    public void add(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    public Optional<GameProfile> method_14515(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }
}
