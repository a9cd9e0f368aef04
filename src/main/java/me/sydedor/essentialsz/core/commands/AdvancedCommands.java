/*
 * Handles the ereload and end commands and registers itself through CommandsHandler when
 * constructed. ereload reloads the configs for holders of essentials.reload, but only when it is
 * given no arguments. end shuts the server down only when the console sends it.
 */
package me.sydedor.essentialsz.core.commands;

import com.sun.istack.internal.NotNull;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.handlers.CommandsHandler;
import me.sydedor.essentialsz.core.utils.StellarSource;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class AdvancedCommands extends StellarSource implements CommandExecutor {

    private final Loader core;
    private final FileConfiguration messages = Loader.settings.getMessages();

    public AdvancedCommands(Loader core) {
        this.core = core;
        CommandsHandler ch = new CommandsHandler();
        ch.registerAdvancedCommands(core, this);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] arguments) {
        int argCount = arguments.length;

        // Built before dispatch: the configured usage text followed by "/" and the command name,
        // for example "/ereload". Colour translation runs over the joined string.
        String usagecmd = c(Loader.settings.getMessages().getString("usage") + "/"+ command.getName());

        if (command.getName().equalsIgnoreCase("ereload")) {
            if (sender.hasPermission("essentials.reload")) {
                if (argCount == 0) {
                    reloadConfigs(sender);
                    return true;
                } else {
                    // Extra arguments send this usage line and then fall through to return false.
                    // In Bukkit, returning false also prints the command's registered usage.
                    sender.sendMessage(usagecmd);
                }
            } else {
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
            }
        }

        if (command.getName().equalsIgnoreCase("end")) {
            if (sender instanceof ConsoleCommandSender) {
                server.shutdown();
                return true;
            } else
                sender.sendMessage(c("&c?"));
        }
        // Every path that did not finish a command ends here, including denied permission and end
        // sent by a player.
        return false;
    }
}
