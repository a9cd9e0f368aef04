// Stand-in for a Bukkit (Minecraft) server: it loads one plugin from the plugin.yml on its class path, runs its
// scheduler tick by tick, dispatches commands and events, and lets players join, chat and type commands.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final Set<String> playedBefore = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private boolean running = true;
    private String bukkitVersion = "1.20.1-R0.1-SNAPSHOT";

    /** A server in this folder with these worlds; every message sent is printed to out (if not null). */
    public Server(File folder, PrintStream out, String... worldNames) {
        this.folder = folder;
        this.out = out;
        for (String name : worldNames) worlds.put(name, new World(name));
        Bukkit.setServer(this);
    }

    public String getBukkitVersion() {
        return bukkitVersion;
    }

    /** Makes this server report another version, such as "1.20-R0.1-SNAPSHOT" for a release without a patch number. */
    public void setBukkitVersion(String bukkitVersion) {
        this.bukkitVersion = bukkitVersion;
    }

    public String getVersion() {
        return "git-StandIn (MC: 1.20.1)";
    }

    /** The players online, as a view that changes as they join and leave, as the server's does. */
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    public Player getPlayerExact(String name) {
        for (Player player : players)
            if (player.getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public int broadcastMessage(String message) {
        players.forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    /** Disables the plugins and stops the server. */
    public void shutdown() {
        pluginManager.disablePlugins();
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Prints a message that a player or the console was sent, with its receiver's name and without colours. */
    public void print(String receiver, String message) {
        if (out != null) out.println("[" + receiver + "] " + message.replaceAll("\u00a7.", ""));
    }

    /** Loads the plugin that the plugin.yml on the class path names, with its commands, and enables it. */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        InputStream yml = Server.class.getClassLoader().getResourceAsStream("plugin.yml");
        PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(yml));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins" + File.separator + description.getName()));
        for (String name : description.getCommands().keySet()) commands.put(name.toLowerCase(), new PluginCommand(name));
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    /** Runs the scheduler's next tick; a server runs 20 a second. */
    public void tick() {
        scheduler.tick();
    }

    /** Runs a command line (without its slash) as the sender; an unknown command or a command's exception is reported to the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /** A player joins at the first world's spawn: an op, or with these permissions. */
    public Player join(String name, boolean op, String... permissions) {
        Player player = new Player(this, name, worlds.values().iterator().next().getSpawnLocation(), !playedBefore.add(name));
        player.setOp(op);
        for (String permission : permissions) player.addPermission(permission);
        players.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00a7e" + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) broadcastMessage(event.getJoinMessage());
        return player;
    }

    /** A player leaves: the quit event while still online, then the quit message to those left. */
    public void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00a7e" + player.getName() + " left the game");
        pluginManager.callEvent(event);
        players.remove(player);
        player.remove();
        if (event.getQuitMessage() != null) broadcastMessage(event.getQuitMessage());
    }

    /** A player types a line: a command (after PlayerCommandPreprocessEvent) where it begins with '/', else chat. */
    public void chat(Player player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) dispatchCommand(player, text.substring(1));
            return;
        }
        // Fires the chat event on the calling thread with isAsync false. A Bukkit server fires it
        // off the main thread for a player's chat.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, player, text, new LinkedHashSet<>(players));
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        // Ignores the event's format and logs nothing to the console. A Bukkit server formats with
        // getFormat() and logs chat.
        for (Player recipient : event.getRecipients()) recipient.sendMessage("<" + player.getName() + "> " + event.getMessage());
    }
}
