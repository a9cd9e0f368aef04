// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class EnderPearl extends Projectile {
    public EnderPearl(Location location, ProjectileSource shooter) {
        super(EntityType.ENDER_PEARL, location, shooter);
    }
}
