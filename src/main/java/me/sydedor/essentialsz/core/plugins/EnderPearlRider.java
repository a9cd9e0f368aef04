package me.sydedor.essentialsz.core.plugins;

import java.util.ArrayList;
import java.util.HashMap;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.events.EventListener;

import org.bukkit.Bukkit;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Lets permitted players ride their thrown ender pearls and cancels the fall damage that follows.
 */
public class EnderPearlRider extends EventListener {

    private int task;

    private final BukkitScheduler sh = Bukkit.getScheduler();

    public EnderPearlRider(Loader core) {
        super(core);
    }

    /**
     * Keyed by player name and holds the pearl each player is riding.
     */
    public static final HashMap<String, Entity> riders = new HashMap<>();

    /**
     * Players listed here have their next fall damage cancelled.
     */
    public static final ArrayList<Player> ridersGodMode = new ArrayList<>();

    @EventHandler
    public void clickEnderPearl(ProjectileLaunchEvent e) {
        if (!Loader.settings.getConfig().getBoolean("plugins.enderpearlrider")) {return;}
        if (!(e.getEntity().getShooter() instanceof Player)) return;
        if (!(e.getEntity() instanceof EnderPearl)) return;
        Player p = (Player) e.getEntity().getShooter();
        if (!p.hasPermission("essentials.epr") && !p.hasPermission("essentials.enderpearlrider") && !p.hasPermission("ess.epr") && !p.hasPermission("ess.enderpearlrider"))
            return;
        riders.put(p.getName(), e.getEntity());
        ridersGodMode.add(p);
        // passengerPlayer must run first so that "task" holds this throw's task id when
        // checkForRider copies it.
        passengerPlayer(p);
        checkForRider(p, e.getEntity());
    }

    private void checkForRider(final Player p, final Projectile enderpearl) {
        // The field is overwritten by the next throw, so this throw's id is copied into a final
        // local.
        final int passengerTask = task;

        // Once the pearl has no passenger, remove it, forget the rider and stop this throw's two tasks
        new BukkitRunnable() {
            public void run() {
                if (enderpearl.getPassenger() == null) {
                    enderpearl.remove();
                    riders.remove(p.getName());
                    sh.cancelTask(passengerTask);
                    cancel();
                }
            }
        }.runTaskTimer(core, 0L, 0L);
    }

    private void passengerPlayer(final Player p) {
        // Every 40 ticks, mounts the player on any ender pearl within one block, not only the
        // pearl this player threw.
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(core, () -> { //Create a task that puts the player on a nearby ender pearl.

            for (Entity enderpearl : p.getNearbyEntities(1, 1, 1)) { //Get all entities within a 1block radius of the player.
                //We need to find the ender pearl specifically, so we check all entities.
                if (enderpearl.getType().equals(EntityType.ENDER_PEARL)) { //If its an Ender Pearl that's flying, do the rest.
                    enderpearl.setPassenger(p); //Set the Player as the passenger.
                }
            }
        }, 0L, 40L); //Loop every 40 ticks.
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        Player p = (Player) e.getEntity();
        if (e.getCause() != EntityDamageEvent.DamageCause.FALL) return;
        if (ridersGodMode.contains(p)) {
            e.setCancelled(true);
            // Only the first fall damage after a throw is cancelled, because the player is removed
            // from the list right away.
            ridersGodMode.remove(p);
        }
    }
}
