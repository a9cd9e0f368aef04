// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class Skeleton extends Entity implements ProjectileSource {
    public Skeleton(Location location) {
        super(EntityType.SKELETON, location);
    }
}
