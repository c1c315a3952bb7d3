// Stand-in for Minecraft's BannedPlayerEntry (class_3336): who is banned, by whom and why.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Date;

public class class_3336 {
    final GameProfile profile;
    final Date created;
    final String source;
    final Date expiry;
    final String reason;

    public class_3336(GameProfile profile, Date created, String source, Date expiry, String reason) {
        this.profile = profile;
        this.created = created == null ? new Date() : created;
        this.source = source == null ? "(Unknown)" : source;
        this.expiry = expiry;
        this.reason = reason == null ? "Banned by an operator." : reason;
    }
}
