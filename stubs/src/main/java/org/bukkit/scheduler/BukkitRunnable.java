// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private int taskId = -1;

    public synchronized void runTaskTimer(Plugin plugin, long delay, long period) {
        taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, delay, period);
    }

    public synchronized void cancel() {
        Bukkit.getScheduler().cancelTask(taskId);
    }
}
