/*
 * Schedules repeating main-thread tasks on the scheduler shared through StellarSource: one repeats
 * configured messages to a frozen player, the other records which online players are allowed to
 * fly.
 */
package me.sydedor.essentialsz.core.runnables;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.handlers.player.PlayerHashes;
import me.sydedor.essentialsz.core.management.player.PlayerManager;
import me.sydedor.essentialsz.core.utils.StellarSource;

import org.bukkit.entity.Player;

public class SyncArraysTasks extends StellarSource {

    /**
     * Hold the ids returned by the scheduler; each call overwrites the field, so it keeps only the
     * latest task's id.
     */
    public static int taskFrozen, taskFlying;

    public static void frozenMessages(Player target) {
            taskFrozen = sh.scheduleSyncRepeatingTask(Loader.getInstance(), () -> {
                // Runs first with no delay, then every screenshare.time ticks; while the target is
                // not in the frozen set, a run sends nothing but the task stays scheduled.
                if (!PlayerManager.frozenPlayers.contains(target))return;

                for (String x : Loader.settings.getConfig().getStringList("screenshare.frozen_player_messages"))
                    target.sendMessage(c(x));
            }, 0, Loader.settings.getConfig().getInt("screenshare.time"));
    }

    public static void checkPlayerFlying() {
        // Runs every 300 ticks and only adds names to enabledFly, never removing any.
        taskFlying = sh.scheduleSyncRepeatingTask(Loader.getInstance(), () -> {
             server.getOnlinePlayers().forEach(jugador -> {
                if (jugador.getAllowFlight())
                    PlayerHashes.enabledFly.put(jugador.getName(), true);
             });
            }, 0, 300L
        );
    }

}
