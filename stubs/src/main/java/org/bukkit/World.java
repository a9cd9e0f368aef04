// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
    /** An explosion that was made in this world. */
    public record Explosion(Location location, float power) {
    }

    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final List<Explosion> explosions = new ArrayList<>();
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private long time;
    private boolean storm, thundering;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public boolean createExplosion(Location location, float power) {
        return explosions.add(new Explosion(location, power));
    }

    public List<Explosion> getExplosions() {
        return explosions;
    }

    /** The entities in this world; an entity adds itself here and removes itself when removed. */
    public List<Entity> getEntities() {
        return entities;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }
}
