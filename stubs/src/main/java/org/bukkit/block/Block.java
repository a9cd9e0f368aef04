// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The stand-in's worlds are empty: every block is air. */
    public Material getType() {
        return Material.AIR;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
