// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    public enum DamageCause {
        CONTACT, ENTITY_ATTACK, PROJECTILE, SUFFOCATION, FALL, FIRE, LAVA, DROWNING, BLOCK_EXPLOSION, ENTITY_EXPLOSION, VOID, STARVATION, CUSTOM
    }

    private final DamageCause cause;

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        super(damagee);
        this.cause = cause;
    }

    public DamageCause getCause() {
        return cause;
    }
}
