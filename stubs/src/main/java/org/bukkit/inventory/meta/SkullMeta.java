// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;

/** A head's meta; as on a real server, its profile is set only through the private setProfile. */
public class SkullMeta extends ItemMeta {
    private GameProfile profile;

    private void setProfile(GameProfile profile) {
        this.profile = profile;
    }
}
