/*
 * Runs the expiry countdown for a teleport request. Each call cancels the countdown already held
 * in tpaTask, reads its length from config and schedules a repeating task. When the count runs
 * out, the task removes the target's pending request, cancels itself and tells the target that the
 * request expired. The counter and task id are instance fields, so each object runs at most one
 * countdown at a time.
 */
package me.sydedor.essentialsz.core.runnables;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.commands.DefaultCommands;
import me.sydedor.essentialsz.core.utils.StellarSource;

import org.bukkit.entity.Player;

public class SyncPlayerTasks extends StellarSource {

    private final Loader core;
    public int timeTpaccepting, tpaTask;

    public SyncPlayerTasks(Loader core) {
        this.core = core;
    }

    public void tpaRequestCountdown(Loader core, Player target) {
        sh.cancelTask(tpaTask);
        timeTpaccepting = Loader.settings.getConfig().getInt("teleporting.tpaccept_time");
        tpaTask = sh.scheduleSyncRepeatingTask(core, () -> {
            // The first run comes after 20 ticks and then one run every 20 ticks, so a
            // tpaccept_time of 30 expires on the 30th run, at tick 600. A value of 0 or 1 expires
            // on the first run.
            if (--timeTpaccepting > 0) return;
            Player player = DefaultCommands.getTpaMapOf(target);
            DefaultCommands.removeTargetTpa(target);
            sh.cancelTask(tpaTask);
            String message = c(Loader.settings.getMessages().getString("tpa_expired"));
            target.sendMessage(message.replace("{player}", player.getName()));
        }, 20, 20);
    }
}
