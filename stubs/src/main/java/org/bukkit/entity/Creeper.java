// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.entity;

import org.bukkit.Location;

public class Creeper extends Entity {
    public Creeper(Location location) {
        super(EntityType.CREEPER, location);
    }
}
