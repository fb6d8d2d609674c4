// Stand-in for Minecraft (not served here): ProfileComponent, the profile a player head carries.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_9296 {
    private final GameProfile profile;

    public class_9296(GameProfile profile) {
        this.profile = profile;
    }

    @Override
    public String toString() {
        return profile.getName() + "/" + profile.getId();
    }
}
