// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.command;

/** A command that a plugin's plugin.yml declares, run by the executor the plugin sets. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
