/*
 * Handles the plugin's built-in chat commands from one onCommand method. Each command name is
 * matched in turn without regard to case, and each branch checks the sender type, permission nodes
 * and argument count before it replies, teleports, writes a YAML tree or opens an inventory.
 * Message templates and layouts come from the messages and config files reached through
 * Loader.settings, and homes and warps are read from and written to their own YAML trees. Two
 * static maps carry state between calls: messagging pairs the sides of a private conversation for
 * replies, and tpaMap holds each player's pending teleport request.
 */
package me.sydedor.essentialsz.core.commands;

import com.sun.istack.internal.NotNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.handlers.CommandsHandler;
import me.sydedor.essentialsz.core.handlers.player.PlayerHashes;
import me.sydedor.essentialsz.core.management.player.PlayerManager;
import me.sydedor.essentialsz.core.plugins.Backpacks;
import me.sydedor.essentialsz.core.runnables.SyncPlayerTasks;
import me.sydedor.essentialsz.core.utils.StellarSource;
import me.sydedor.essentialsz.core.utils.entity.player.Cooldown;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Silences deprecation warnings for the whole class, so any deprecated Bukkit call used in the
 * command branches below compiles without warnings.
 */
@SuppressWarnings("deprecation")
public class DefaultCommands extends StellarSource implements CommandExecutor  {

    /**
     * Plugin instance kept for later calls: the tpa branch passes it to the countdown, and the
     * helpop branch passes it when it starts a sender's cooldown.
     */
    private Loader core;

    /**
     * The task helper is built before registration, so playerTasks is already set by the time any
     * command can reach this executor. CommandsHandler.registerDefaultCommands receives both the
     * plugin and this object.
     */
    public DefaultCommands(Loader core) {
        this.core = core;
        playerTasks = new SyncPlayerTasks(core);
        CommandsHandler ch = new CommandsHandler();
        ch.registerDefaultCommands(core, this);
    }
    /**
     * Shared by the tpa and tpaccept branches. tpa starts a countdown on the target through it,
     * and tpaccept resets its timeTpaccepting counter and passes its tpaTask to cancelTask. Being
     * one instance, these fields are shared by all requests.
     */
    protected SyncPlayerTasks playerTasks;
    /**
     * Read once at construction from Loader.settings. Many branches read templates through this
     * field, while others call Loader.settings.getMessages() on each use.
     */
    private final FileConfiguration messages = Loader.settings.getMessages();
    /**
     * Maps each side of a private conversation to the other. /tell stores both directions, so
     * after A tells B, both A and B can use /r. Keys and values are typed Object so that any
     * CommandSender, the console included, can be stored. The /r branch casts the value back to
     * Player.
     */
    public static final HashMap<Object, Object> messagging = new HashMap<>();
    /**
     * Keyed by the player who received a teleport request, with the requester as the value. A
     * HashMap holds one entry per key, so a newer request to the same target replaces the earlier
     * requester.
     */
    public static final Map<Player, Player> tpaMap = new HashMap<>();

    /**
     * Records that player asked to come to target. The target comes first because it is the map
     * key that tpaccept looks up.
     */
    public static void setTpaMap(@NotNull Player target, @NotNull Player player){
        tpaMap.put(target, player);
    }
    /**
     * Clears the pending request held for the given target. HashMap.remove leaves the map
     * unchanged when p has no entry.
     */
    public static void removeTargetTpa(@NotNull Player p){ tpaMap.remove(p); }
    /**
     * Returns the requester waiting on p, or null when p has no pending request.
     */
    public static Player getTpaMapOf(Player p){ return tpaMap.get(p); }

    /**
     * Every branch tests command.getName(), not the label typed, so all aliases of a command reach
     * the same branch. Branches that return true end handling. Branches that only send an error
     * fall through the remaining name checks, which cannot match because the names are distinct,
     * and they reach the final return false.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] arguments) {
        // Each branch tests this count, so arguments[0] is read only after a branch has ruled out
        // zero arguments.
        int argCount = arguments.length;
        // Built for every command, but only tell and tpaccept send it. For example, a usage prefix
        // of "Usage: " and the command tell give "Usage: /tell" before c is applied.
        String usagecmd = c(Loader.settings.getMessages().getString("usage") + "/" + command.getName());
        // Only the bare form prints the helpCommand lines. Any argument gets the wrong-usage
        // message instead.
        if (command.getName().equalsIgnoreCase("help")){
           if (argCount == 0){
               for (String help : Loader.settings.getMessages().getStringList("helpCommand")) {
                   sender.sendMessage(c(help));
               }
               return true;
           } else{
               sender.sendMessage(c(Loader.settings.getMessages().getString("error.wrongUsage")));
           }
        }

        // With no arguments, prints a fixed block that includes the version from the plugin
        // description. Otherwise the first argument selects commands (also comandos or cmds),
        // plugins or reload.
        if (command.getName().equalsIgnoreCase("essentials")){
            if (argCount == 0){
                sender.sendMessage(" ");
                sender.sendMessage(c("&aEssentialsZ"));
                sender.sendMessage(c("&7By: &eSam"));
                sender.sendMessage(c("&7Version: &e") + Loader.getInstance().getDescription().getVersion());
                sender.sendMessage(c("&7Other commands:"));
                sender.sendMessage(c("&5/essentials [commands/plugins]"));
                sender.sendMessage(" ");
                return true;
            } else if (arguments[0].equalsIgnoreCase("commands") ||
                    arguments[0].equalsIgnoreCase("comandos") ||
                    arguments[0].equalsIgnoreCase("cmds")){
                // The lists are tiered and nested. The vip block is shown only with
                // essentials.vip, the staff block only with vip and staff, and the op block only
                // on top of both. So a sender who is op but lacks essentials.vip sees only the
                // default list.
                if (argCount == 1){
                    for (String x : Loader.settings.getMessages().getStringList("commandsMessage.default")){
                        sender.sendMessage(c(x));
                    }
                    if (sender.hasPermission("essentials.vip")){
                        for (String x : Loader.settings.getMessages().getStringList("commandsMessage.vip")){
                            sender.sendMessage(c(x));
                        }
                        if (sender.hasPermission("essentials.staff")){
                            for (String x : Loader.settings.getMessages().getStringList("commandsMessage.staff")){
                                sender.sendMessage(c(x));
                            }
                            if (sender.isOp()){
                                for (String x : Loader.settings.getMessages().getStringList("commandsMessage.op")){
                                    sender.sendMessage(c(x));
                                }
                            }
                        }
                    }
                    return true;
                } else {
                    sender.sendMessage(c(Loader.settings.getMessages().getString("error.wrongUsage")));
                }
            } else if (arguments[0].equalsIgnoreCase("plugins")){
                // Either permission node is enough. Permission is checked before the argument
                // count, so an unauthorised sender who adds extra arguments gets the permission
                // error, not wrong usage.
                if (!sender.hasPermission("essentials.intplugins") && !sender.hasPermission("ess.intplugins")){
                    sender.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
                    return true;
                } else if (argCount == 1){
                    for (String pluginslist : Loader.settings.getMessages().getStringList("plugins")) {
                        sender.sendMessage(c(pluginslist));
                    }
                    return true;
                } else {
                    sender.sendMessage(c(Loader.settings.getMessages().getString("error.wrongUsage")));
                }
            } else if (arguments[0].equalsIgnoreCase("reload")){
                // Here the argument count is checked before permission, the reverse of the plugins
                // branch. So "essentials reload x" reports wrong usage even to a sender without
                // essentials.reload.
                if (argCount == 1){
                    if (sender.hasPermission("essentials.reload")) {
                        reloadConfigs(sender);
                        return true;
                    } else {
                        sender.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
                    }
                } else {
                    sender.sendMessage(c(Loader.settings.getMessages().getString("error.wrongUsage")));
                }
            } else {
                // Any other first argument, including misspelt subcommand names, gets the
                // noOptionExist message.
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.noOptionExist")));
            }
        }

        // Needs a target name and at least one word of message. The first argument goes to
        // getPlayerExact, so a partial name does not resolve to a player.
        if (command.getName().equalsIgnoreCase("tell")){
            if (argCount == 0){
                sender.sendMessage(usagecmd + " [player] [message]");
                return true;
            }
            Player target = server.getPlayerExact(arguments[0]);
            // A null lookup and a target that is no longer online both produce the same
            // player-not-found reply, and the pairing below is not recorded.
            if (target==null||!target.isOnline()) {
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.playerNotFound")));
                return true;
            } else if (argCount == 1){
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.messageMustbeSpecified")));
                return true;
            }
            // Both directions are stored before anything is sent, so either party can reply. A
            // later /tell from either side overwrites that sender's own entry.
            messagging.put(sender, target);
            messagging.put(target, sender);
            // Joins the arguments from index 1 with single spaces and no trailing space. For
            // example, "tell Bob hi there" yields "hi there".
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < argCount; i++) {
                sb.append(arguments[i]);
                if (i < argCount - 1) {
                    sb.append(" ");
                }
            }
            // Both templates come from the config file, not the messages file. {target} and
            // {player} are filled in first, then the typed text is appended and the whole string
            // is passed to c together.
            String playerM = Loader.settings.getConfig().getString("messagging.player").replace("{target}", target.getName());
            String targetM = Loader.settings.getConfig().getString("messagging.target").replace("{player}", sender.getName());
            sender.sendMessage(c(playerM + sb));
            target.sendMessage(c(targetM + sb));
            return true;
        }

        // Replies to the partner set by the last /tell. There is no target argument, so every
        // argument belongs to the message, joined from index 0.
        if (command.getName().equalsIgnoreCase("r")){
            if (messagging.get(sender) != null){
                if (argCount >= 1) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < argCount; i++) {
                        sb.append(arguments[i]);
                        if (i < argCount - 1) {
                            sb.append(" ");
                        }
                    }
                    // The value is cast back to Player because the map stores Object. A reply does
                    // not write to messagging, so the pairing from the last /tell stays in place.
                    Player target = (Player) messagging.get(sender);
                    String playerM = Loader.settings.getConfig().getString("messagging.player").replace("{target}", target.getName());
                    String targetM = Loader.settings.getConfig().getString("messagging.target").replace("{player}", sender.getName());
                    sender.sendMessage(c(playerM + sb));
                    target.sendMessage(c(targetM + sb));
                    return true;
                } else {
                    sender.sendMessage(c(Loader.settings.getMessages().getString("error.messageMustbeSpecified")));
                }
            } else {
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.noTellReceiver")));
            }
        }

        // Stores the home under Homes.<playerName>.<homeName>, so homes are keyed by the current
        // player name. Setting an existing home name overwrites its fields.
        if (command.getName().equalsIgnoreCase("sethome")){
            if (sender instanceof Player){
                Player p = (Player)sender;
                if (p.hasPermission("essentials.home") || p.hasPermission("ess.home")){
                    if (argCount == 0){
                        p.sendMessage(c(messages.getString("error.NoNameHomeSpecified")));
                        return true;
                    } else if (argCount == 1){
                        // Six fields are written: the world name, x, y, z, yaw and pitch. The home
                        // branch reads back these same paths, and delhome removes them.
                        Loader.settings.getHomes().set("Homes." + p.getName() + "." + arguments[0] + ".world", p.getWorld().getName());
                        Loader.settings.getHomes().set("Homes." + p.getName() + "." + arguments[0] + ".x", p.getLocation().getX());
                        Loader.settings.getHomes().set("Homes." + p.getName() + "." + arguments[0] + ".y", p.getLocation().getY());
                        Loader.settings.getHomes().set("Homes." + p.getName() + "." + arguments[0] + ".z", p.getLocation().getZ());
                        Loader.settings.getHomes().set("Homes." + p.getName() + "." + arguments[0] + ".yaw", p.getLocation().getYaw());
                        Loader.settings.getHomes().set("Homes." + p.getName() + "." + arguments[0] + ".pitch", p.getLocation().getPitch());
                        // saveHomes is called before the confirmation, so the reply is sent only
                        // after the save step has run.
                        Loader.settings.saveHomes();
                        String message = c(Loader.settings.getMessages().getString("home_established"));
                        // {home} is replaced after c has processed the template. The three
                        // coordinate lines below append the raw doubles at full precision.
                        p.sendMessage(message.replace("{home}",arguments[0]));
                        p.sendMessage(c("&fX: &7") + p.getLocation().getX());
                        p.sendMessage(c("&fY: &7") + p.getLocation().getY());
                        p.sendMessage(c("&fZ: &7") + p.getLocation().getZ());
                        return true;
                    } else {
                        p.sendMessage(c(messages.getString("error.wrongUsage")));
                    }
                } else {
                    p.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
                }
            } else {
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.noConsoleAllowed")));
            }
        }

        if (command.getName().equalsIgnoreCase("delhome")){
            if (sender instanceof Player){
                Player p = (Player)sender;
                if (p.hasPermission("essentials.home") || p.hasPermission("ess.home")){
                    if (argCount == 0){
                        p.sendMessage(c(messages.getString("error.needtoSpecifyHome")));
                        return true;
                    }
                    // A home counts as existing when its path is a configuration section, which
                    // sethome produces by setting child keys under it.
                    if (Loader.settings.getHomes().getConfigurationSection("Homes." + p.getName() + "." + arguments[0]) == null){
                        String message = c(Loader.settings.getMessages().getString("error.noHomeEstablished"));
                        p.sendMessage(message.replace("{home}",arguments[0]));
                        return true;
                    } else {
                        // When this is the player's only home, the whole Homes.<player> section is
                        // removed. Afterwards /homes finds no section and reports that no homes
                        // are available, rather than printing an empty list.
                        if (Loader.settings.getHomes().getConfigurationSection("Homes." + p.getName()).getKeys(false).size()
                                == 1) {
                            Loader.settings.getHomes().set("Homes." + p.getName(), null);
                            Loader.settings.saveHomes();
                            String message = c(Loader.settings.getMessages().getString("home_deleted"));
                            p.sendMessage(message.replace("{home}",arguments[0]));
                            return true;
                        } else {
                            // With other homes left, only this home's subsection is cleared, and
                            // the player's parent section stays.
                            Loader.settings.getHomes().set("Homes." + p.getName() + "." + arguments[0], null);
                            Loader.settings.saveHomes();
                            String message = c(Loader.settings.getMessages().getString("home_deleted"));
                            p.sendMessage(message.replace("{home}",arguments[0]));
                        }
                    }
                } else {
                    p.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
                }
            } else {
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.noConsoleAllowed")));
            }
        }

        // Teleports the player to a home saved by sethome. Each lookup builds its path from the
        // player's name and the first argument.
        if (command.getName().equalsIgnoreCase("home")){
            if (sender instanceof Player){
                Player p = (Player)sender;
                if (p.hasPermission("essentials.home") || p.hasPermission("ess.home")){
                    if (argCount == 0){
                        p.sendMessage(c(messages.getString("error.needtoSpecifyHome")));
                        return true;
                    }
                    if (Loader.settings.getHomes().getConfigurationSection("Homes." + p.getName() + "." + arguments[0]) == null){
                        String message = c(Loader.settings.getMessages().getString("error.noHomeEstablished"));
                        p.sendMessage(message.replace("{home}",arguments[0]));
                        return true;
                    }
                    // The stored world name must still resolve to a loaded world. Otherwise the
                    // player is told the stored name through {world}, for example world_nether.
                    if (Bukkit.getWorld(Loader.settings.getHomes().getString("Homes." + p.getName() + "." + arguments[0] + ".world")) == null) {
                        String message = c(messages.getString("error.worldwasDeleted"));
                        String world = Loader.settings.getHomes().getString("Homes." + p.getName() + "." + arguments[0] + ".world");
                        p.sendMessage(message.replace("{world}", world));
                        return true;
                    }
                    World w = Bukkit.getWorld(Loader.settings.getHomes().getString("Homes." + p.getName() + "." + arguments[0] + ".world"));
                    double x = Loader.settings.getHomes().getDouble("Homes." + p.getName() + "." + arguments[0] + ".x");
                    double y = Loader.settings.getHomes().getDouble("Homes." + p.getName() + "." + arguments[0] + ".y");
                    double z = Loader.settings.getHomes().getDouble("Homes." + p.getName() + "." + arguments[0] + ".z");
                    // Yaw and pitch are read as strings and parsed to float, while x, y and z are
                    // read with getDouble. Location takes the two angles as floats.
                    float yaw = Float.parseFloat(Loader.settings.getHomes().getString("Homes." + p.getName() + "." + arguments[0] + ".yaw"));
                    float pitch = Float.parseFloat(Loader.settings.getHomes().getString("Homes." + p.getName() + "." + arguments[0] + ".pitch"));
                    p.teleport(new Location(w, x, y, z, yaw, pitch));
                    return true;
                } else {
                    p.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
                }
            } else {
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.noConsoleAllowed")));
            }
        }

        // Lists the keys directly under Homes.<player>, joined by a comma and a space, with a
        // period appended to the list. For example, homes base and farm give "base, farm." in
        // {homes}.
        if (command.getName().equalsIgnoreCase("homes")){
            if (sender instanceof Player){
                Player p = (Player) sender;
                if (p.hasPermission("essentials.home") || p.hasPermission("ess.home")){
                    if (argCount == 0){
                        if (Loader.settings.getHomes().getConfigurationSection("Homes." + p.getName()) == null){
                            p.sendMessage(c(messages.getString("error.noAvailableHomes")));
                            return true;
                        }
                        Set<String> homes = Loader.settings.getHomes().getConfigurationSection("Homes." + p.getName()).getKeys(false);
                        String message = c(messages.getString("homesList"));
                        // map(String::toString) leaves each key unchanged, so the stream simply
                        // joins the home names.
                        String eachHome = homes.stream()
                                .map(String::toString)
                                .collect(Collectors.joining(", "));
                        p.sendMessage(message.replace("{homes}", eachHome + "."));
                    } else {
                        p.sendMessage(c(messages.getString("error.wrongUsage")));
                    }
                } else {
                    p.sendMessage(c(messages.getString("error.noPermissionCommand")));
                }
            } else {
                sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
            }
        }

        // Prints the social_message lines from config, not from the messages file. Only players
        // may use it, and only without arguments.
        if (command.getName().equalsIgnoreCase("social")){
            if (sender instanceof Player){
                Player p = (Player) sender;
                if (argCount == 0){
                    for (String x : Loader.settings.getConfig().getStringList("social_message")) {
                        p.sendMessage(c(x));
                    }
                } else {
                    p.sendMessage(c(Loader.settings.getMessages().getString("error.wrongUsage")));
                }
            } else {
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.noConsoleAllowed")));
            }
        }

        // Any of four permission nodes allows sending. The checks run in this order: message
        // present, someone online, then cooldown.
        if (command.getName().equalsIgnoreCase("helpop")){
            if (sender.hasPermission("essentials.helpop") || sender.hasPermission("ess.helpop") ||
                    sender.hasPermission("essentials.ac") || sender.hasPermission("ess.ac")){
                if (argCount == 0){
                    sender.sendMessage(c(Loader.settings.getMessages().getString("error.messageMustbeSpecified")));
                    return true;
                }
                // Requires at least one online player before the request is relayed.
                if (server.getOnlinePlayers().size() == 0){
                    sender.sendMessage(c(Loader.settings.getMessages().getString("error.notEnoughPlayers")));
                    return true;
                }
                // Cooldown.cooldownTimeHelpop is keyed by sender. While the sender has an entry,
                // the stored value fills {time} in the config's helpop.message and nothing is
                // relayed.
                if (Cooldown.cooldownTimeHelpop.containsKey(sender)) {
                    String message = c(Loader.settings.getConfig().getString("helpop.message"));
                    String time = String.valueOf(Cooldown.cooldownTimeHelpop.get(sender));
                    sender.sendMessage(message.replace("{time}", time));
                    return true;
                }
                // The confirmation goes to the sender before the message is relayed to staff.
                sender.sendMessage(c(Loader.settings.getMessages().getString("helpopsent")));
                    StringBuilder sb = new StringBuilder();
                    for(int i = 0; i<argCount; i++){
                        sb.append(arguments[i]);
                        if (i<argCount - 1)
                            sb.append(" ");
                    }
                    // Non-player senders are labelled CONSOLE in the relayed line.
                    String sendername;
                    if (sender instanceof Player) {
                        sendername = sender.getName();
                    } else {
                        sendername = "CONSOLE";
                    }
                    // Only online players who hold a receive node get the line: the prefix, the
                    // sender name, then ": &" followed by the configured colormessage value, then
                    // the text. For example, a colormessage of c gives ": &c" before c processes
                    // it.
                    server.getOnlinePlayers().forEach(staff -> {
                        if (staff.hasPermission("essentials.helpop.receive") || staff.hasPermission("ess.helpop.receive")){
                            staff.sendMessage(c(Loader.settings.getConfig().getString("helpop.prefix")) + sendername + c(": &"+ Loader.settings.getConfig().get("helpop.colormessage")) + sb);
                        }
                    });
                    // The console always gets a copy, whether or not any online player holds a
                    // receive node.
                    Bukkit.getConsoleSender().sendMessage(c(Loader.settings.getConfig().getString("helpop.prefix")) + sendername + c(": &"+ Loader.settings.getConfig().get("helpop.colormessage")) + sb);
                    // Only players are put on cooldown, so the console and other non-player
                    // senders are never refused by the cooldown check.
                    if (sender instanceof Player){
                        Cooldown.cooldownHelpOp(sender, core);
                    }
                    return true;
            } else {
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
            }
        }

        // Toggles based on the player's current allowFlight state, not on PlayerHashes.enabledFly.
        // That map is updated alongside, keyed by player name: true on enabling, false on
        // disabling.
        if (command.getName().equalsIgnoreCase("fly")){
            if (sender instanceof Player){
                Player p = (Player) sender;
                if (p.hasPermission("essentials.fly") || p.hasPermission("ess.fly")){
                    if (argCount == 0){
                        if (!p.getAllowFlight()){
                            // setAllowFlight must come before setFlying, because Bukkit rejects
                            // setFlying(true) for a player who is not allowed to fly.
                            p.setAllowFlight(true);
                            p.setFlying(true);
                            p.sendMessage(c(Loader.settings.getMessages().getString("fly_enabled")));
                            PlayerHashes.enabledFly.put(p.getName(), true);
                            return true;
                        } else {
                            PlayerHashes.enabledFly.put(p.getName(), false);
                            p.setAllowFlight(false);
                            p.setFlying(false);
                            p.sendMessage(c(Loader.settings.getMessages().getString("fly_disabled")));
                        }
                    }
                } else {
                    p.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
                }
            } else {
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.noConsoleAllowed")));
            }
        }

        // Unlike helpop, this branch checks that someone is online before it checks for a message.
        if (command.getName().equalsIgnoreCase("bc")){
            if (sender.hasPermission("essentials.bc") || sender.hasPermission("ess.bc") ||
                    sender.hasPermission("essentials.broadcast") || sender.hasPermission("ess.broadcast")){
                if (server.getOnlinePlayers().size() == 0){
                    sender.sendMessage(c(Loader.settings.getMessages().getString("error.notEnoughPlayers")));
                    return true;
                }
                if (argCount == 0){
                    sender.sendMessage(c(Loader.settings.getMessages().getString("error.messageMustbeSpecified")));
                    return true;
                }
                // Joins every argument with single spaces, so "bc server restarts soon" sends
                // "server restarts soon" after the prefix.
                StringBuilder sb = new StringBuilder();
                for(int i = 0; i<argCount; i++){
                    sb.append(arguments[i]);
                    if (i<argCount - 1)
                        sb.append(" ");
                }
                // Only online players receive the broadcast. The broadcast.prefix template and the
                // text are passed to c as one string.
                for (Player online : server.getOnlinePlayers()) {
                    online.sendMessage(c(Loader.settings.getConfig().getString("broadcast.prefix") + sb));
                }
                return true;
            } else {
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
            }
        }

        // Checks run in this order: a target is given, the target is online, the target is not the
        // sender, the target is not in PlayerManager.tpDeny, and there are no extra arguments.
        if (command.getName().equalsIgnoreCase("tpa")){
            if (sender instanceof Player){
                Player p = (Player)sender;
                if (p.hasPermission("essentials.tpa") || p.hasPermission("ess.tpa")){
                    if (argCount == 0){
                        p.sendMessage(c(Loader.settings.getMessages().getString("error.playerMustbeSpecified")));
                        return true;
                    }
                    Player target = server.getPlayerExact(arguments[0]);
                    if (target == null){
                        p.sendMessage(c(Loader.settings.getMessages().getString("error.playerNotFound")));
                        return true;
                    }
                    // Compares names without regard to case to stop a player requesting a teleport
                    // to themselves.
                    if (target.getName().equalsIgnoreCase(p.getName())){
                        p.sendMessage(c(Loader.settings.getMessages().getString("error.cantTeleportToyourSelf")));
                        return true;
                    }
                    // tpDeny holds player names, so the check uses the target's name rather than
                    // the Player object.
                    if (PlayerManager.tpDeny.contains(target.getName())){
                        String message = c(Loader.settings.getMessages().getString("warnings.tpDenyEnabled"));
                        p.sendMessage(message.replace("{player}",target.getName()));
                        return true;
                    }
                    // Extra arguments are rejected only after the target checks. So "tpa Bob x"
                    // with Bob offline reports player not found first.
                    if (argCount >= 2){
                        p.sendMessage(c(Loader.settings.getMessages().getString("error.wrongUsage")));
                        return true;
                    }
                    // Records the request keyed by the target, then starts the countdown on the
                    // target through playerTasks. A second request to the same target replaces the
                    // first requester in tpaMap.
                    setTpaMap(target,p);
                    playerTasks.tpaRequestCountdown(core, target);
                    // Each configured line has {target} replaced after c is applied. The target's
                    // lines then get {player} replaced in the same way.
                    for (String player : Loader.settings.getConfig().getStringList("teleporting.tpa_messages.player")) {
                        p.sendMessage(c(player).replace("{target}",target.getName()));
                    }
                    for (String targetM : Loader.settings.getConfig().getStringList("teleporting.tpa_messages.target")) {
                        target.sendMessage(c(targetM).replace("{player}",p.getName()));
                    }
                } else {
                    p.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
                }
            } else {
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.noConsoleAllowed")));
            }
        }

        // The accepting player is the map key. The requester is teleported to the accepter's
        // location at the moment of acceptance.
        if (command.getName().equalsIgnoreCase("tpaccept")){
            if (sender instanceof Player){
                Player p = (Player) sender;
                if (p.hasPermission("essentials.tpa") || p.hasPermission("ess.tpa")){
                    if (argCount == 0){
                        if (tpaMap.containsKey(p)){
                            Player target = getTpaMapOf(p);
                            target.teleport(p.getLocation());
                            // The entry is removed right after the teleport, so a second tpaccept
                            // finds no request and reports that none is pending.
                            removeTargetTpa(p);
                            // Resets the countdown state held on playerTasks and cancels its
                            // scheduled task through cancelTask.
                            playerTasks.timeTpaccepting = 0;
                            sh.cancelTask(playerTasks.tpaTask);
                            return true;
                        } else {
                            p.sendMessage(c(Loader.settings.getMessages().getString("error.noTpaRequests")));
                        }
                    } else {
                        p.sendMessage(c(usagecmd));
                    }
                    if (argCount >= 1){
                        p.sendMessage(c(Loader.settings.getMessages().getString("error.wrongUsage")));
                        return true;
                    }
                } else {
                    p.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
                }
            } else {
                sender.sendMessage(c(Loader.settings.getMessages().getString("error.noConsoleAllowed")));
            }
        }


        // Works like the home branch, but reads from the warps file under Warps.<name>. The path
        // has no player segment, so every player reaches the same warps.
        if (command.getName().equalsIgnoreCase("warp")){
            if (sender instanceof Player){
                Player p = (Player) sender;
                if (p.hasPermission("essentials.warp") || p.hasPermission("ess.warp")){
                    if (argCount == 0){
                        p.sendMessage(c(messages.getString("error.NotNullnameWarp")));
                        return true;
                    }
                    if (Loader.settings.getWarps().getConfigurationSection("Warps." + arguments[0]) == null){
                        p.sendMessage(c(messages.getString("error.warpDoesntExist")));
                        return true;
                    }
                    // Refuses the teleport when the warp's stored world name no longer resolves to
                    // a loaded world, and names that world in the reply.
                    if (Bukkit.getWorld(Loader.settings.getWarps().getString("Warps." + arguments[0] + ".world")) == null) {
                        String message = c(messages.getString("error.worldwasDeleted"));
                        String world = Loader.settings.getWarps().getString("Warps." + arguments[0] + ".world");
                        p.sendMessage(message.replace("{world}", world));
                        return true;
                    }
                    World w = server.getWorld(Loader.settings.getWarps().getString("Warps." + arguments[0] + ".world"));
                    double x = Loader.settings.getWarps().getDouble("Warps."+ arguments[0] + ".x");
                    double y = Loader.settings.getWarps().getDouble("Warps."+ arguments[0] + ".y");
                    double z = Loader.settings.getWarps().getDouble("Warps."+ arguments[0] + ".z");
                    // As with homes, yaw and pitch are parsed from strings while the coordinates
                    // use getDouble.
                    float yaw = Float.parseFloat(Loader.settings.getWarps().getString("Warps."+ arguments[0] + ".yaw"));
                    float pitch = Float.parseFloat(Loader.settings.getWarps().getString("Warps."+ arguments[0] + ".pitch"));
                    p.teleport(new Location(w, x, y, z, yaw, pitch));
                    return true;
                } else {
                    p.sendMessage(c(messages.getString("error.noPermissionCommand")));
                }
            } else {
                sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
            }
        }

        // Any sender with a permission node can run this, the console included, since there is no
        // Player check.
        if (command.getName().equalsIgnoreCase("warplist")){
            if (sender.hasPermission("essentials.warplist") || sender.hasPermission("ess.warplist")){
                if (argCount == 0){
                    // A missing Warps section and an empty one both count as having no warps. The
                    // section null check must come first, because the size test calls getKeys on
                    // that section.
                    if (Loader.settings.getWarps().getConfigurationSection("Warps") == null || Loader.settings.getWarps().getConfigurationSection("Warps").getKeys(false).size() == 0){
                        sender.sendMessage(c(messages.getString("error.noAvailableWarps")));
                        return true;
                    }
                    Set<String> keys = Loader.settings.getWarps().getConfigurationSection("Warps").getKeys(false);
                    String transformed = keys.stream()
                            .map(String::toString)
                            .collect(Collectors.joining(", "));
                    String message = c(messages.getString("warpList"));
                    // Here the period is appended after the replacement, so it lands at the end of
                    // the whole message. In /homes it comes right after the list.
                    sender.sendMessage(message.replace("{warps}",transformed) + ".");
                } else {
                    sender.sendMessage(c(messages.getString("error.wrongUsage")));
                }
            } else {
                sender.sendMessage(c(messages.getString("error.noPermissionCommand")));
            }
        }

        // Opens a new inventory with no holder on each use, with its size and title taken from
        // config. This code keeps no reference to it after opening.
        if (command.getName().equalsIgnoreCase("disposal")){
            if (sender instanceof Player){
                Player p = (Player) sender;
                if (p.hasPermission("essentials.trash") || p.hasPermission("essentials.disposal") ||
                        p.hasPermission("ess.trash") || p.hasPermission("ess.disposal")){
                    if (argCount == 0){
                        // Bukkit only accepts chest sizes that are multiples of 9, so
                        // disposal.trash_size must be such a value.
                        Inventory trash = Bukkit.createInventory(null, Loader.settings.getConfig().getInt("disposal.trash_size"), c(Loader.settings.getConfig().getString("disposal.title")));
                        p.openInventory(trash);
                        return true;
                    } else {
                        p.sendMessage(c(messages.getString("error.wrongUsage")));
                    }
                } else {
                    p.sendMessage(c(messages.getString("error.noPermissionCommand")));
                }
            } else {
                sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
            }
        }

        // Any sender, the console included, can read the rules.content lines, but only with no
        // arguments.
        if (command.getName().equalsIgnoreCase("rules")){
            if (argCount == 0){
                for (String rules : Loader.settings.getConfig().getStringList("rules.content")) {
                    sender.sendMessage(c(rules));
                }
                return true;
            } else {
                sender.sendMessage(c(messages.getString("error.wrongUsage")));
            }
        }

        // Gated twice: by a permission node, and by the plugins.backpacks.enabled config switch.
        // The switch is checked only after the argument count.
        if (command.getName().equalsIgnoreCase("backpack")){
            if (sender instanceof Player){
                Player p = (Player)sender;
                if (p.hasPermission("essentials.backpacks") || p.hasPermission("ess.backpacks")){
                    if (argCount == 0){
                        if (Loader.settings.getConfig().getBoolean("plugins.backpacks.enabled")){
                            Backpacks.backpackPlayer(p);
                            return true;
                        } else {
                            p.sendMessage(c(messages.getString("error.backpacks_disabled")));
                        }
                    } else {
                        p.sendMessage(c(messages.getString("error.wrongUsage")));
                    }
                } else {
                    p.sendMessage(c(messages.getString("error.noPermissionCommand")));
                }
            } else {
                sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
            }
        }


        // Reached by every branch that did not return true and by command names not handled above.
        // Bukkit then sends the usage text declared for the command.
        return false;
    }
}
