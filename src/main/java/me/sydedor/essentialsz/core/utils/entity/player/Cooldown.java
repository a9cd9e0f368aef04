/*
 * Keeps per-player countdowns for helpop, chat, commands and an externally set hook, each as a
 * pair of maps: the remaining seconds and the repeating task that decrements them. Starting a
 * countdown stores the full value, cancels any task already running for that key and schedules a
 * new one, so a restart resets the count instead of stacking. The task removes both entries once
 * the count reaches zero or below, so an entry stays until its countdown has run out.
 */
package me.sydedor.essentialsz.core.utils.entity.player;

import java.util.HashMap;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.utils.StellarSource;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Cooldown extends StellarSource {

    /**
     * Remaining seconds per key; the keys are the Player objects passed in.
     */
    public static final HashMap<Object, Integer> cooldownTimeHelpop = new HashMap<>();//cooldown.
    public static final HashMap<Object, Integer> cooldownTimeChat = new HashMap<>();//cooldown.
    public static final HashMap<Object, Integer> cooldownTimeCommand = new HashMap<>();//cooldown.
//These extra cooldowns fro APIs you can use on your plugins and so on.
    public static final HashMap<Object, Integer> cooldownTimeHook = new HashMap<>();//cooldown.
    /**
     * The timer for each key, kept so that a restart can cancel the old one before replacing it.
     */
    public static final HashMap<Object, BukkitRunnable> cooldownTaskHelpop = new HashMap<>();//task cooldown.
    public static final HashMap<Object, BukkitRunnable> cooldownTaskHook = new HashMap<>();//task cooldown.
    public static final HashMap<Object, BukkitRunnable> cooldownTaskChat = new HashMap<>();//task cooldown.
    public static final HashMap<Object, BukkitRunnable> cooldownTaskCommand = new HashMap<>();//task cooldown.


    public static void cooldownHelpOp(Object sender, final Loader core) {
        // Non-player senders, such as the console, get no cooldown.
        if (!(sender instanceof Player)) return;
        final Player p = (Player) sender;
                cooldownTimeHelpop.put(p, Loader.settings.getConfig().getInt("helpop.cooldown"));
                // Cancelling the old timer first keeps two tasks from decrementing the same entry.
                if (cooldownTaskHelpop.containsKey(p)) cooldownTaskHelpop.get(p).cancel();
                cooldownTaskHelpop.put(p, new BukkitRunnable() {
                    public void run() {
                        cooldownTimeHelpop.put(p, cooldownTimeHelpop.get(p) - 1);
                        // Example: with helpop.cooldown at 3, the count reads 2, 1 and 0 after
                        // one, two and three seconds, and at 0 both entries are removed; a
                        // configured value of 0 or less is cleared on the first run.
                        if (cooldownTimeHelpop.get(p) <= 0) {
                            cooldownTimeHelpop.remove(p);
                            cooldownTaskHelpop.remove(p);
                            cancel();
                        }
                    }
                });
        // Waits 20 ticks before the first run and then repeats every 20 ticks, which is one second
        // at the normal tick rate.
        cooldownTaskHelpop.get(p).runTaskTimer(core, 20, 20);
    }

    /**
     * Same countdown, with the length in seconds given by the caller instead of the config.
     */
    public static void cooldownHookAPI(final Player p, final Loader core, int cooldown) {
        cooldownTimeHook.put(p, cooldown);
        if (cooldownTaskHook.containsKey(p)) cooldownTaskHook.get(p).cancel();
        cooldownTaskHook.put(p, new BukkitRunnable() {
            public void run() {
                cooldownTimeHook.put(p, cooldownTimeHook.get(p) - 1);
                if (cooldownTimeHook.get(p) <= 0) {
                    cooldownTimeHook.remove(p);
                    cooldownTaskHook.remove(p);
                    cancel();
                }
            }
        });
        cooldownTaskHook.get(p).runTaskTimer(core, 20, 20);
    }

    public static void cooldownChat(final Player p, final Loader core) {
        // Seconds to wait before the next chat message, read from the config on each call.
        cooldownTimeChat.put(p, Loader.settings.getConfig().getInt("chat.cooldown_next_message"));
        if (cooldownTaskChat.containsKey(p)) cooldownTaskChat.get(p).cancel();
        cooldownTaskChat.put(p, new BukkitRunnable() {
            public void run() {
                cooldownTimeChat.put(p, cooldownTimeChat.get(p) - 1);
                if (cooldownTimeChat.get(p) <= 0) {
                    cooldownTimeChat.remove(p);
                    cooldownTaskChat.remove(p);
                    cancel();
                }
            }
        });
        cooldownTaskChat.get(p).runTaskTimer(core, 20, 20);
    }

    public static void cooldownCommand(final Player p, final Loader core) {
        // Seconds to wait before the next command, read from chat.cooldown_next_command.
        cooldownTimeCommand.put(p, Loader.settings.getConfig().getInt("chat.cooldown_next_command"));
        if (cooldownTaskCommand.containsKey(p)) cooldownTaskCommand.get(p).cancel();
        cooldownTaskCommand.put(p, new BukkitRunnable() {
            public void run() {
                cooldownTimeCommand.put(p, cooldownTimeCommand.get(p) - 1);
                if (cooldownTimeCommand.get(p) <= 0) {
                    cooldownTimeCommand.remove(p);
                    cooldownTaskCommand.remove(p);
                    cancel();
                }
            }
        });
        cooldownTaskCommand.get(p).runTaskTimer(core, 20, 20);
    }
}
