/*
 * Adds a second explosion when a creeper explodes or a skeleton's arrow hits something, each only
 * while its config flag is on. Both handlers read Loader.settings on every event and return early
 * unless every check passes.
 */
package me.sydedor.essentialsz.core.plugins;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.events.EventListener;

import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;

public class SpecialMobs extends EventListener {

    public SpecialMobs(Loader core) {
        super(core);
    }

    @EventHandler (priority = EventPriority.NORMAL)
    public void creeperProperties(EntityExplodeEvent e) {
        if (!(e.getEntity() instanceof Creeper)) return;
        if (!Loader.settings.getConfig().getBoolean("special_mobs.creeper.increase_explosion")) return;
        // The creeper's own explosion is not cancelled, so this one comes on top of it, with power
        // taken from the increasement key.
        e.getEntity().getWorld().createExplosion(e.getEntity().getLocation(), Loader.settings.getConfig().getInt("special_mobs.creeper.increasement"));
    }

    @EventHandler (priority = EventPriority.NORMAL)
    public void skeletonProperties(ProjectileHitEvent e) {
        // Other projectiles are ignored, even ones a skeleton shoots.
        if (!e.getEntityType().equals(EntityType.ARROW)) return;
        if (!((e.getEntity().getShooter() instanceof Skeleton))) return;
        if (!Loader.settings.getConfig().getBoolean("special_mobs.skeleton.explosive_arrows")) return;
        // The arrow itself is left in place, and the power comes from a skeleton key kept apart
        // from the creeper's.
        e.getEntity().getWorld().createExplosion(e.getEntity().getLocation(), Loader.settings.getConfig().getInt("special_mobs.skeleton.increasement"));
    }

}
