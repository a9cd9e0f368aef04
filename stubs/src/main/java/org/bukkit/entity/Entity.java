// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/** An entity in a world: it adds itself to its world's entities and leaves them when removed. */
public class Entity {
    private final EntityType type;
    private final UUID uniqueId;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private Entity passenger;
    private boolean dead;

    public Entity(EntityType type, Location location) {
        this(type, location, UUID.randomUUID());
    }

    protected Entity(EntityType type, Location location, UUID uniqueId) {
        this.type = type;
        this.location = location;
        this.uniqueId = uniqueId;
        location.getWorld().getEntities().add(this);
    }

    public EntityType getType() {
        return type;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /**
     * Returns the stored Location itself, so changing it moves this entity. Bukkit returns a new
     * copy on each call.
     */
    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location to) {
        getWorld().getEntities().remove(this);
        location = to;
        to.getWorld().getEntities().add(this);
        return true;
    }

    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public Entity getPassenger() {
        return passenger;
    }

    public boolean setPassenger(Entity passenger) {
        this.passenger = passenger;
        return true;
    }

    /**
     * Always returns true here. Bukkit returns true only if there was a passenger to eject.
     */
    public boolean eject() {
        passenger = null;
        return true;
    }

    public void remove() {
        dead = true;
        getWorld().getEntities().remove(this);
    }

    public boolean isDead() {
        return dead;
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity e : getWorld().getEntities()) {
            Location l = e.getLocation();
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z)
                nearby.add(e);
        }
        return nearby;
    }
}
