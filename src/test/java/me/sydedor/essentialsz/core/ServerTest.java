package me.sydedor.essentialsz.core;

import java.nio.file.Path;
import java.util.Arrays;

import me.sydedor.essentialsz.core.utils.StellarSource;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** The stand-in server with the plugin loaded from plugin.yml and enabled, as the host does; one server a test class. */
public abstract class ServerTest {

    /**
     * Static, so every test of a class shares one data folder and whatever the earlier tests left
     * in it.
     */
    @TempDir
    static Path folder;
    protected static Server server;

    @BeforeAll
    static void startServer() throws Exception {
        server = new Server(folder.toFile(), null, "world");
        server.loadPlugin();
    }

    /** Runs the scheduler this many ticks (20 a second). */
    protected static void ticks(int count) {
        // Each call is one tick, so 20 stands for one second of plugin timers.
        for (int i = 0; i < count; i++) server.tick();
    }

    /** The player types a line, then the command and chat cooldowns are let run out. */
    protected static void type(Player player, String line) {
        server.chat(player, line);
        // Both cooldowns are in seconds and the longer one is waited out: 3 and 5 give 100 ticks.
        // Without this wait the next typed line would be refused.
        ticks(20 * Math.max(Loader.settings.getConfig().getInt("chat.cooldown_next_command"), Loader.settings.getConfig().getInt("chat.cooldown_next_message")));
    }

    /** Runs a command line (without its slash) as the sender through its executor; false makes a server show its usage. */
    protected static boolean command(CommandSender sender, String line) {
        // Split on single spaces, so a double space gives an empty argument.
        String[] words = line.split(" ");
        // Skips the chat path, so no cooldown applies. A name that is not a plugin command gives
        // null and throws here.
        return server.getPluginCommand(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A message of the messages file, coloured as the plugin sends it. */
    protected static String message(String key) {
        return StellarSource.c(Loader.settings.getMessages().getString(key));
    }

    protected static String lastMessage(Player player) {
        // Throws when the player has received nothing yet.
        return player.getMessages().get(player.getMessages().size() - 1);
    }
}
