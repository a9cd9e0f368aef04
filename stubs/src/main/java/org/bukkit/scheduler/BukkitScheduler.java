// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/** Runs tasks on the server's ticks: the server calls tick() 20 times a second. */
public class BukkitScheduler {
    private static final class Task {
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long next;

        private Task(Plugin plugin, Runnable runnable, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int lastId;
    private long currentTick;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    private int schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        tasks.put(++lastId, new Task(plugin, runnable, currentTick + Math.max(1, delay), period));
        return lastId;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.values().removeIf(task -> task.plugin == plugin);
    }

    public void tick() {
        currentTick++;
        for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
            Task task = entry.getValue();
            if (tasks.get(entry.getKey()) != task || task.next > currentTick) continue;
            if (task.period < 0) tasks.remove(entry.getKey());
            else task.next += task.period;
            try {
                task.runnable.run();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }
}
