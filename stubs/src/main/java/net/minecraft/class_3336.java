// Stand-in for Minecraft (not served here): BannedPlayerEntry, a profile's ban with its expiry and reason.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Date;

public class class_3336 extends class_3330<GameProfile> {
    private final Date expiry;
    private final String reason;

    public class_3336(GameProfile profile, Date created, String source, Date expiry, String reason) {
        super(profile);
        this.expiry = expiry;
        this.reason = reason;
    }

    public boolean isExpired() {
        return expiry != null && expiry.before(new Date());
    }

    public Date getExpiry() {
        return expiry;
    }

    public String getReason() {
        return reason;
    }
}
