/*
 * Turns a fishing-rod cast into a grappling pull and absorbs the fall that follows. When a
 * permitted player casts with the feature enabled and no hook cooldown running, clickGrappler
 * throws the hook along the look direction, pushes the player the same way five ticks later, and
 * puts them in the shared hookapi list for fifteen ticks. While the player is listed, new casts
 * are cancelled and onDamage cancels one fall-damage event.
 */
package me.sydedor.essentialsz.core.addons;

import java.util.ArrayList;
import java.util.Set;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.events.EventListener;
import me.sydedor.essentialsz.core.utils.entity.player.Cooldown;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class HookAPI extends EventListener {

    public HookAPI(Loader core) {
        super(core);
    }

    /**
     * Players in the middle of a grapple. The list is static, so every listener instance shares
     * it. An entry leaves after 15 ticks or at its first cancelled fall, whichever comes first.
     */
    private static final ArrayList<Player> hookapi = new ArrayList<>();

    private final BukkitScheduler sh = Bukkit.getScheduler();

    private String c(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void clickGrappler(ProjectileLaunchEvent e) {
        if (!Loader.settings.getConfig().getBoolean("plugins.hook_api.enabled"))
            return;
        if (!(e.getEntity().getShooter() instanceof Player))
            return;
        if (!e.getEntityType().equals(EntityType.FISHING_HOOK))
            return;
        Player p = (Player) e.getEntity().getShooter();
        if (!p.hasPermission("essentials.hookapi") && !p.hasPermission("ess.hookapi")
                && !p.hasPermission("essentials.grapplinghook") && !p.hasPermission("ess.grapplinghook"))
            return;

        Location loc = null;
        // A cast inside the 15-tick window is cancelled outright, so pulls cannot be chained.
        if (hookapi.contains(p)) {
            e.setCancelled(true);
            return;
        }

        // Scans up to 100 blocks of the sight line and keeps the first air block as the target. If
        // no air block is found, the cast is cancelled.
        for (Block bloque : p.getLineOfSight((Set<Material>) null, 100)) {
            if (bloque.getType().equals(Material.AIR)) {
                loc = bloque.getLocation();
                break;
            }
        }
        if (loc == null) {
            e.setCancelled(true);
            return;
        }

        // During cooldown the player only gets the remaining time. The event is not cancelled, so
        // the hook is still cast, just without the pull.
        if (Cooldown.cooldownTimeHook.containsKey(p)) {
            String time = String.valueOf(Cooldown.cooldownTimeHook.get(p));
            String message = c(Loader.settings.getMessages().getString("hookapi_nextusage"));
            p.sendMessage(message.replace("{time}", time));
        } else {
            // The look direction is a unit vector, so multiplying it by 4 gives speed 4. Looking
            // straight along +Z, (0,0,1) becomes (0,0,4). The delayed push reuses the same vector.
            Vector v = p.getLocation().getDirection();
            v.multiply(4);

            e.getEntity().setVelocity(v);
            p.getItemInHand().setDurability(Short.MIN_VALUE);

            sh.scheduleSyncDelayedTask(this.core, () -> p.setVelocity(v), 5L);
            hookapi.add(p);
            sh.scheduleSyncDelayedTask(this.core, () -> hookapi.remove(p), 15L);
            // Operators skip the cooldown but still get the no-recast and fall-protection window.
            if (p.isOp()) {
                return;
            }
            Cooldown.cooldownHookAPI(p, core, Loader.settings.getConfig().getInt("plugins.hook_api.cooldown"));
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player))
            return;
        Player p = (Player) e.getEntity();
        if (e.getCause() != EntityDamageEvent.DamageCause.FALL)
            return;
        // Removing the entry here means only the first fall after a grapple is absorbed.
        if (hookapi.contains(p)) {
            e.setCancelled(true);
            hookapi.remove(p);
        }
    }
}
