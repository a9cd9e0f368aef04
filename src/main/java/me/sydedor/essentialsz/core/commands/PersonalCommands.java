/*
 * Serves dozens of server-admin commands from one Bukkit command executor, covering teleports,
 * spawn and warp storage, game modes, time and weather, healing, chat control, vanish and freeze.
 * onCommand compares the invoked command name, ignoring case, against each supported name in turn.
 * A matching block usually checks that the sender is a player, then accepts either an
 * "essentials." or an "ess." permission node, then checks the argument count before acting.
 * Replies are read from the messages configuration, and spawn and warp coordinates are written to
 * their own files through Loader.settings. Toggle commands keep their state in shared static
 * collections on PlayerManager, and the constructor registers the instance through
 * CommandsHandler.
 */
package me.sydedor.essentialsz.core.commands;

import com.sun.istack.internal.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.handlers.CommandsHandler;
import me.sydedor.essentialsz.core.management.player.PlayerManager;
import me.sydedor.essentialsz.core.objects.TitleObject;
import me.sydedor.essentialsz.core.runnables.SyncArraysTasks;
import me.sydedor.essentialsz.core.utils.StellarSource;
import me.sydedor.essentialsz.core.utils.entity.player.RestorePlayer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Commands run through onCommand, which Bukkit calls for each command this executor is registered
 * for; server, sh, c, teleportToSpawn and is_chat_enabled are not declared here and come from
 * StellarSource or its supertypes.
 */
public class PersonalCommands extends StellarSource implements CommandExecutor {
  /**
   * Plugin main instance received at construction; it is also passed to CommandsHandler when this
   * executor registers itself.
   */
  protected final Loader core;

  /**
   * Both configurations are looked up once, when the instance is built; blocks that call
   * Loader.settings.getMessages() directly read the messages at the moment the command runs
   * instead.
   */
  private final FileConfiguration settings = Loader.settings.getConfig();
  private final FileConfiguration messages = Loader.settings.getMessages();

  /**
   * One shared single AIR stack, reused on every call to overwrite the four armour slots in the
   * clear command.
   */
  private final ItemStack aire = new ItemStack(Material.AIR, 1);

  /**
   * Snapshot of online players, filled in the constructor and replaced with a fresh copy each time
   * getJugadorRandom runs, so between calls it can still list players who have since left.
   */
  public List<Player> jugadores = new ArrayList<>();

  /**
   * Copies the online collection into jugadores and returns the entry at Random.nextInt(size),
   * giving each online player the same chance; with three players online the index is 0, 1 or 2,
   * each with chance one third. Precondition: at least one player online, because nextInt throws
   * IllegalArgumentException for a bound of zero. A new Random is created on every call.
   */
  public Player getJugadorRandom() {
    jugadores = new ArrayList<>(server.getOnlinePlayers());
    int r = new Random().nextInt(jugadores.size());
    return this.jugadores.get(r);
  }

  /**
   * Stores core, seeds jugadores with whoever is online right now, and as the last step hands core
   * and this executor to CommandsHandler.registerPersonalCommands.
   */
  public PersonalCommands(Loader core) {
    this.core = core;

    jugadores.addAll(server.getOnlinePlayers());
    CommandsHandler ch = new CommandsHandler();
    ch.registerPersonalCommands(core, this);
  }

  /**
   * Deprecation warnings are suppressed for the whole method, which uses older Bukkit calls such
   * as getItemInHand, setDurability and hidePlayer(Player). A block that returns true tells Bukkit
   * the call was handled; reaching the final return false lets Bukkit print the command's
   * registered usage. The NotNull annotations are markers only and nothing here checks them.
   */
  @SuppressWarnings("deprecation")
  @Override
  public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] arguments) {
    // argCount drives every block's validation; most commands accept exactly zero arguments and
    // send a wrong-usage reply otherwise.
    int argCount = arguments.length;

    // Built once per call before any block runs: the configured "usage" text, a slash and the
    // invoked command name, for example the usage text followed by "/tp". Blocks append their own
    // hint such as " [player]".
    String usagecmd = c(Loader.settings.getMessages().getString("usage") + "/" + command.getName());

    /*  ESSENTIALS TP command */
    if (command.getName().equalsIgnoreCase("tp") && sender instanceof Player) {
      // Only player senders enter this block; console and other senders skip it and end at the
      // final return false. Either the essentials.tp or the ess.tp node grants access.
      Player p = (Player) sender;
      if (!p.hasPermission("essentials.tp") && !p.hasPermission("ess.tp")) {
        p.sendMessage(c(messages.getString("error.noPermissionCommand")));
      } else {
        if (argCount == 0) {
          p.sendMessage(c(messages.getString("error.playerMustbeSpecified")));
          return true;
        }
        // getPlayerExact matches the full player name only, so a partial name finds nobody and
        // produces the not-found reply.
        Player target = server.getPlayerExact(arguments[0]);
        if (target == null) {
          p.sendMessage(c(messages.getString("error.playerNotFound")));
          return true;
        }
        // tpDeny holds names as strings, not Player objects, so the check compares the target's
        // current name; the warning substitutes that name for {player}.
        if (PlayerManager.tpDeny.contains(target.getName())) {
          String message = c(Loader.settings.getMessages().getString("warnings.tpDenyEnabled"));
          p.sendMessage(message.replace("{player}", target.getName()));
          return true;
        }
        // Only the sender moves, to where the target stands at this moment; the target keeps its
        // position, the reverse of tphere.
        p.teleport(target.getLocation());
        if (argCount >= 2) {
          p.sendMessage(usagecmd + " [player]");
          return true;
        }
      }
    }

    /* ESSENTIALS TPHERE command */
    if (command.getName().equalsIgnoreCase("tphere") && sender instanceof Player) {
      // Same permission pattern, name lookup and tpDeny check as tp, with the direction reversed
      // so the named player is brought to the sender.
      Player p = (Player) sender;
      if (!p.hasPermission("essentials.tphere") && !p.hasPermission("ess.tphere")) {
        p.sendMessage(c(messages.getString("error.noPermissionCommand")));
      } else {
        if (argCount == 0) {
          p.sendMessage(c(messages.getString("error.playerMustbeSpecified")));
          return true;
        }
        Player target = server.getPlayerExact(arguments[0]);
        if (target == null) {
          p.sendMessage(c(messages.getString("error.playerNotFound")));
          return true;
        }
        if (PlayerManager.tpDeny.contains(target.getName())) {
          String message = c(Loader.settings.getMessages().getString("warnings.tpDenyEnabled"));
          p.sendMessage(message.replace("{player}", target.getName()));
          return true;
        }
        // The target is placed at the sender's location as it is at the moment of the call.
        target.teleport(p.getLocation());
        if (argCount >= 2) {
          p.sendMessage(usagecmd + " [player]");
          return true;
        }
      }
    }

    /* ESSENTIALS TPDENY command */
    if (command.getName().equalsIgnoreCase("tpdeny")) {
      // tpdeny is for players only; console and other senders get the noConsoleAllowed reply.
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.tpdeny") && !p.hasPermission("ess.tpdeny")) {
          p.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
        } else {
          // Toggle: a name not yet in tpDeny is added and reported enabled, and a name already
          // there is removed and reported disabled, so two calls in a row restore the first state.
          // Any argument shows the bare usage text instead.
          if (argCount == 0) {
            if (!PlayerManager.tpDeny.contains(p.getName())) {
              PlayerManager.tpDeny.add(p.getName());
              p.sendMessage(c(messages.getString("tpdeny_enabled")));
              return true;
            } else {
              PlayerManager.tpDeny.remove(p.getName());
              p.sendMessage(c(messages.getString("tpdeny_disabled")));
            }
          } else {
            p.sendMessage(usagecmd);
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS TPALL command */
    if (command.getName().equalsIgnoreCase("tpall")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("ess.tpall") && !p.hasPermission("essentials.tpall")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // A count of one means the sender is the only player online, so there is nobody to
            // move.
            if (server.getOnlinePlayers().size() == 1) {
              p.sendMessage(c(messages.getString("error.notEnoughPlayers")));
              return true;
            }
            // Every online player, the sender included, is set at the sender's current location;
            // the location is read again for each player.
            for (Player online : server.getOnlinePlayers()) {
              online.teleport(p.getLocation());
            }
            p.sendMessage(c(messages.getString("tpall")));
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS GAMEMODE command */
    if (command.getName().equalsIgnoreCase("gm")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.gm") && !p.hasPermission("ess.gm")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // With no mode given, the reply lists the numeric codes as a hint.
            p.sendMessage(usagecmd + " 0/1/2/3");
            return true;
          }
          if (argCount == 1) {
            String gm = arguments[0];
            // Matching is exact and case-sensitive: the codes 0 to 3 or the short names s, c, ad
            // and spec; input such as "S" or "survival" reaches the default branch.
            switch (gm) {
              case "0":
              case "s":
                p.setGameMode(GameMode.SURVIVAL);
                p.sendMessage(c(Loader.settings.getMessages().getString("survival_changed")));
                break;
              case "1":
              case "c":
                p.setGameMode(GameMode.CREATIVE);
                p.sendMessage(c(Loader.settings.getMessages().getString("creative_changed")));
                break;
              case "2":
              case "ad":
                p.setGameMode(GameMode.ADVENTURE);
                p.sendMessage(c(Loader.settings.getMessages().getString("adventure_changed")));
                break;
              case "3":
              case "spec":
                p.setGameMode(GameMode.SPECTATOR);
                p.sendMessage(c(Loader.settings.getMessages().getString("spectator_changed")));
                break;
              default:
                p.sendMessage(c(messages.getString("error.noOptionExist")));
                break;
            }
          } else {
            // Two or more arguments get the unknown-option reply rather than the wrong-usage
            // reply.
            p.sendMessage(c(messages.getString("error.noOptionExist")));
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS SETSPAWN command */
    if (command.getName().equalsIgnoreCase("setspawn")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.spawnmanager") && !p.hasPermission("ess.spawnmanager")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // The spawn is stored as six keys under Spawn: world name, x, y, z, yaw and pitch,
            // read from the sender's current position. Existing values are overwritten, so the
            // latest setspawn wins, and saveLocations writes the file before the confirmation is
            // sent.
            Loader.settings.getLocations().set("Spawn.world", p.getWorld().getName());
            Loader.settings.getLocations().set("Spawn.x", p.getLocation().getX());
            Loader.settings.getLocations().set("Spawn.y", p.getLocation().getY());
            Loader.settings.getLocations().set("Spawn.z", p.getLocation().getZ());
            Loader.settings.getLocations().set("Spawn.yaw", p.getLocation().getYaw());
            Loader.settings.getLocations().set("Spawn.pitch", p.getLocation().getPitch());
            Loader.settings.saveLocations();
            p.sendMessage(c(messages.getString("spawn_set_successfully")));
            return true;
          }
          p.sendMessage(usagecmd);
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS DELETESPAWN command */
    if (command.getName().equalsIgnoreCase("delspawn")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.spawnmanager") && !p.hasPermission("ess.spawnmanager")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // A missing Spawn key, or one that is not a section, counts as no spawn set.
            if (Loader.settings.getLocations().getConfigurationSection("Spawn") == null) {
              p.sendMessage(c(messages.getString("error.spawnNotFound")));
              return true;
            }
            // Replacing the section with a one-space string removes the coordinates, and because
            // that value is not a section, a second delspawn fails the check above and reports
            // spawnNotFound.
            Loader.settings.getLocations().set("Spawn", " ");
            Loader.settings.saveLocations();
            p.sendMessage(c(messages.getString("spawn_deleted_successfully")));
          } else {
            p.sendMessage(usagecmd);
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS SPAWN command */
    if (command.getName().equalsIgnoreCase("spawn")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.spawn") && !p.hasPermission("ess.spawn")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // The teleport itself is done by teleportToSpawn, which this class does not declare.
            teleportToSpawn(p);
            return true;
          }
          p.sendMessage(usagecmd);
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS HEAL command */
    if (command.getName().equalsIgnoreCase("heal")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.heal") && !p.hasPermission("ess.heal")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // 20 is the default full value for both health and food level; with no argument the
            // sender heals themselves and gets the health_healed reply.
            p.setHealth(20);
            p.setFoodLevel(20);
            p.sendMessage(c(messages.getString("health_healed")));
            return true;
          }
          // With arguments, the first one names the target, and the lookup runs before the count
          // check, so an unknown name reports not-found even when extra arguments follow.
          Player target = server.getPlayerExact(arguments[0]);
          if (target == null) {
            p.sendMessage(c(messages.getString("error.playerNotFound")));
            return true;
          }
          // Exactly one argument heals the target; no reply is sent on success, and two or more
          // arguments reach the wrong-usage reply.
          if (argCount == 1) {
            target.setHealth(20);
            target.setFoodLevel(20);
            return true;
          }
          p.sendMessage(c(messages.getString("error.wrongUsage")));
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS CLEARCHAT command */
    if (command.getName().equalsIgnoreCase("clearchat")) {
      // Any sender type may use clearchat, console included; arguments given after the name lead
      // to the final return false.
      if (!sender.hasPermission("essentials.clearchat") && !sender.hasPermission("ess.clearchat")) {
        sender.sendMessage(c(messages.getString("error.noPermissionCommand")));
      } else {
        if (argCount == 0) {
          // Six hundred blank broadcasts scroll earlier lines out of view in every player's chat.
          for (int i = 0; i < 600; i++) {
            Bukkit.broadcastMessage(" ");
          }
          // The announcement names whoever cleared the chat; for console and other non-player
          // senders the {player} placeholder becomes CONSOLE.
          if (sender instanceof Player) {

            String message = c(messages.getString("chat_cleared"));
            Bukkit.broadcastMessage(
                message.replace("{player}", sender.getName()));
            return true;
          }
          String message = c(messages.getString("chat_cleared"));
          Bukkit.broadcastMessage(message.replace("{player}", "CONSOLE"));
          return true;
        }
      }
    }

    /* ESSENTIALS INVSEE command */
    if (command.getName().equalsIgnoreCase("invsee")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.invsee") && !p.hasPermission("ess.invsee")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            p.sendMessage(c(messages.getString("error.playerMustbeSpecified")));
            return true;
          }
          Player target = server.getPlayerExact(arguments[0]);
          if (target == null) {
            sender.sendMessage(c(messages.getString("error.playerNotFound")));
            return true;
          }
          // The view shows the target's own inventory, so items moved in it move in the target's
          // inventory.
          p.openInventory(target.getInventory());
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS STAFFLIST command */
    if (command.getName().equalsIgnoreCase("stafflist")) {
      // stafflist and list accept any sender type, console included.
      if (!sender.hasPermission("ess.stafflist") && !sender.hasPermission("essentials.stafflist")) {
        sender.sendMessage(c(messages.getString("error.noPermissionCommand")));
      } else {
        if (argCount == 0) {
          Collection<? extends Player> online = server.getOnlinePlayers();
          // With nobody online only the not-enough-players reply is sent.
          if (online.size() == 0) {
            sender.sendMessage(c(messages.getString("error.notEnoughPlayers")));
            return true;
          }
          ArrayList<Player> staff = new ArrayList<>();

          online.forEach(jugador -> {
            // A player counts as staff with either the essentials.staff or the ess.staff node.
            if (jugador.hasPermission("essentials.staff") || jugador.hasPermission("ess.staff")) {
              staff.add(jugador);
            }
          });
          String count = String.valueOf(staff.size());
          String nombres = staff.stream().map(Player::getName).collect(Collectors.joining(", "));
          // The reply is the settings prefix, the names joined by comma and space, then a period,
          // with {staff_count} replaced by the number found. Example: staff players A and B give
          // the prefix followed by "A, B." with {staff_count} as 2; with no staff online the list
          // part is just ".".
          sender.sendMessage(c(settings.getString("lists.prefixes.stafflist") + nombres + ".").replace("{staff_count}", count));
        }
      }
    }

    /* ESSENTIALS LIST command */
    if (command.getName().equalsIgnoreCase("list")) {
      if (!sender.hasPermission("ess.list") && !sender.hasPermission("essentials.list")) {
        sender.sendMessage(c(messages.getString("error.noPermissionCommand")));
      } else {
        if (argCount == 0) {
          Collection<? extends Player> online = server.getOnlinePlayers();
          if (online.size() == 0) {
            sender.sendMessage(c(messages.getString("error.notEnoughPlayers")));
            return true;
          }
          String count = String.valueOf(server.getOnlinePlayers().size());
          String nombres = online.stream().map(Player::getName).collect(Collectors.joining(", "));
          // Same layout as stafflist but over every online player, reading
          // lists.prefixes.defaultlist from the settings and replacing {count}.
          sender.sendMessage(c(settings.getString("lists.prefixes.defaultlist") + nombres + ".").replace("{count}", count));
        } else {
          sender.sendMessage(c(messages.getString("error.wrongUsage")));
        }
      }
    }

    /* ESSENTIALS DAY & NIGHT command */
    if (command.getName().equalsIgnoreCase("day")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("ess.time") && !p.hasPermission("essentials.time")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // Time changes apply only to the sender's current world; 1000 ticks falls early in the
            // day cycle, and the reply appends the raw tick number.
            p.getWorld().setTime(1000);
            p.sendMessage(c(messages.getString("time_changed")) + "1000");
            return true;
          }
          p.sendMessage(c(messages.getString("error.wrongUsage")));
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    // night shares day's ess.time and essentials.time nodes and its argument rule.
    if (command.getName().equalsIgnoreCase("night")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("ess.time") && !p.hasPermission("essentials.time")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // 13000 ticks falls at the start of the night part of the cycle.
            p.getWorld().setTime(13000);
            p.sendMessage(c(messages.getString("time_changed")) + "13000");
            return true;
          }
          p.sendMessage(c(messages.getString("error.wrongUsage")));
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS CLEAR INVENTORY command */
    if (command.getName().equalsIgnoreCase("clear")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("ess.clear") && !p.hasPermission("essentials.clear")) {
          // Unlike most blocks this one sends the generic noPermission reply, and when
          // commands.specify_command_permission is true in the settings it also names the
          // essentials.clear node.
          p.sendMessage(c(messages.getString("error.noPermission")));
          if (settings.getBoolean("commands.specify_command_permission")) {
            p.sendMessage(c(messages.getString("error.needPermission")) + "essentials.clear");
            return true;
          }
        } else {
          if (argCount == 0) {
            // With no argument the sender's own inventory is emptied and each armour slot is
            // overwritten with the shared AIR stack.
            p.getInventory().clear();
            p.getInventory().setHelmet(aire);
            p.getInventory().setChestplate(aire);
            p.getInventory().setLeggings(aire);
            p.getInventory().setBoots(aire);
            p.sendMessage(c(messages.getString("inventory_cleared")));
            return true;
          }
          // With arguments, only the first one is read as the target's name.
          Player target = server.getPlayerExact(arguments[0]);
          if (target == null) {
            sender.sendMessage(c(messages.getString("error.playerNotFound")));
            return true;
          }
          target.getInventory().setHelmet(aire);
          target.getInventory().setChestplate(aire);
          target.getInventory().setLeggings(aire);
          target.getInventory().setBoots(aire);
          target.getInventory().clear();
          p.sendMessage(c(messages.getString("inventory_cleared_target")));
        }
      } else {
        // Console and other non-player senders may clear a named player; this path calls clear()
        // alone, without the separate armour-slot writes.
        if (argCount == 0) {
          sender.sendMessage(c(messages.getString("error.playerMustbeSpecified")));
          return true;
        }
        Player target = server.getPlayerExact(arguments[0]);
        if (target == null) {
          sender.sendMessage(c(messages.getString("error.playerNotFound")));
          return true;
        }
        target.getInventory().clear();
        sender.sendMessage(c(messages.getString("inventory_cleared_target")));
      }
    }

    /* ESSENTIALS RENAME ITEM command */
    if (command.getName().equalsIgnoreCase("rename")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("ess.rename") && !p.hasPermission("essentials.rename")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          // At least one word is needed for the new name.
          if (argCount < 1) {
            p.sendMessage(usagecmd + " [name]");
            return true;
          }
          // A null stack and an AIR stack both count as an empty hand.
          if (p.getItemInHand() == null || p.getItemInHand().getType().equals(Material.AIR)) {
            p.sendMessage(c(messages.getString("error.noItemInHand")));
            return true;
          }
          // Joins every argument with one space between words, so /rename Iron Blade yields the
          // name "Iron Blade".
          StringBuilder sb = new StringBuilder();
          for (int i = 0; i < argCount; i++) {
            sb.append(arguments[i]);
            if (i < argCount - 1) {
              sb.append(" ");
            }
          }
          // The display name is set on the item's meta and the meta is then written back to the
          // held stack; no reply is sent on success.
          ItemMeta meta = p.getItemInHand().getItemMeta();
          meta.setDisplayName(c(sb.toString()));
          p.getItemInHand().setItemMeta(meta);
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS STAFICHAT CHAT command */
    if (command.getName().equalsIgnoreCase("sc")) {
      // The same staffchat nodes decide both who may send and, below, who receives.
      if (!sender.hasPermission("essentials.staffchat") && !sender.hasPermission("ess.staffchat")) {
        sender.sendMessage(c(messages.getString("error.noPermissionCommand")));
      } else {
        if (sender instanceof Player) {
          Player p = (Player) sender;
          // Precondition: chat.staffchat_prefix must be set in the config, since replace is called
          // directly on its value; the prefix is built before the argument check, so this applies
          // even to a plain toggle.
          String prefix = c(Loader.settings.getConfig().getString("chat.staffchat_prefix").replace("{player}", p.getName()));
          if (argCount == 0) {
            // No arguments toggles the sender's membership in PlayerManager.getSc(), which stores
            // Player objects rather than names.
            if (!PlayerManager.getSc().contains(p)) {
              PlayerManager.getSc().add(p);
              p.sendMessage(c(messages.getString("staffchat_enabled")));
              return true;
            } else {
              PlayerManager.getSc().remove(p);
              p.sendMessage(c(messages.getString("staffchat_disabled")));
            }
          } else {
            // Otherwise all arguments are joined with single spaces and sent, after the prefix and
            // "&b ", to every online holder of a staffchat node, then echoed to the console.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < argCount; i++) {
              sb.append(arguments[i]);
              if (i < argCount - 1) {
                sb.append(" ");
              }
            }
            server.getOnlinePlayers().forEach(staff -> {
              if (staff.hasPermission("essentials.staffchat") || staff.hasPermission("ess.staffchat")) {
                staff.sendMessage(c(prefix + "&b " + sb));
              }
            });
            Bukkit.getConsoleSender().sendMessage(c(prefix + "&b " + sb));

          }
        } else {
          // A console caller must supply a message; other non-player senders skip this check and
          // continue with whatever arguments they gave.
          if (sender instanceof ConsoleCommandSender) {
            if (argCount == 0) {
              sender.sendMessage(c(messages.getString("error.messageMustbeSpecified")));
              return true;
            }
          }
          // The {player} placeholder becomes CONSOLE, and this path sends only to staff players,
          // with no echo back to the console.
          String prefix = c(Loader.settings.getConfig().getString("chat.staffchat_prefix").replace("{player}", "CONSOLE"));
          StringBuilder sb = new StringBuilder();
          for (int i = 0; i < argCount; i++) {
            sb.append(arguments[i]);
            if (i < argCount - 1) {
              sb.append(" ");
            }
          }
          server.getOnlinePlayers().forEach(staff -> {
            if (staff.hasPermission("essentials.staffchat") || staff.hasPermission("ess.staffchat")) {
              staff.sendMessage(c(prefix + "&b " + sb));
            }
          });
        }
      }
    }

    /* ESSENTIALS RTP command */
    if (command.getName().equalsIgnoreCase("rtp")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.rtp") && !p.hasPermission("ess.rtp")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // At least two players must be online, or nobody other than the sender could be
            // picked.
            if (server.getOnlinePlayers().size() == 1) {
              p.sendMessage(c(messages.getString("error.notEnoughPlayers")));
              return true;
            }
            // Random players are drawn until the pick differs from the sender; with n players
            // online each draw hits the sender with chance 1/n, so with two players the loop
            // averages one extra draw. Each pick goes through its name and getPlayerExact before
            // the comparison.
            Player target = server.getPlayerExact(getJugadorRandom().getName());
            while (target == p) target = server.getPlayerExact(getJugadorRandom().getName());
            // The sender is moved to the chosen player's position as an entity.
            p.teleport(target);
          } else {
            p.sendMessage(c(messages.getString("error.wrongUsage")));
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS WARPS command */
    if (command.getName().equalsIgnoreCase("setwarp")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.warpmanager") && !p.hasPermission("ess.warpmanager")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            p.sendMessage(c(messages.getString("error.warp_MSpecifyName")));
            return true;
          }
          // The first argument is used as-is as a configuration path segment under Warps, so a
          // name containing a dot would nest deeper in the file. An existing section with that
          // name blocks the command, so a warp must be deleted before it can be set again.
          if (Loader.settings.getWarps().getConfigurationSection("Warps." + arguments[0]) != null) {
            p.sendMessage(c(messages.getString("error.warpAlreadyExist")));
            return true;
          }
          // Warps use the same six keys as the spawn, read from the sender's current position, and
          // saveWarps writes the file before the confirmation.
          Loader.settings.getWarps().set("Warps." + arguments[0] + ".world", p.getWorld().getName());
          Loader.settings.getWarps().set("Warps." + arguments[0] + ".x", p.getLocation().getX());
          Loader.settings.getWarps().set("Warps." + arguments[0] + ".y", p.getLocation().getY());
          Loader.settings.getWarps().set("Warps." + arguments[0] + ".z", p.getLocation().getZ());
          Loader.settings.getWarps().set("Warps." + arguments[0] + ".yaw", p.getLocation().getYaw());
          Loader.settings.getWarps().set("Warps." + arguments[0] + ".pitch", p.getLocation().getPitch());
          Loader.settings.saveWarps();
          String message = c(messages.getString("warp_created"));
          p.sendMessage(message.replace("{warp}", arguments[0]));
          if (argCount >= 2) {
            p.sendMessage(c(messages.getString("error.wrongUsage")));
            return true;
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    if (command.getName().equalsIgnoreCase("delwarp")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.warpmanager") && !p.hasPermission("ess.warpmanager")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            p.sendMessage(c(messages.getString("error.warp_MSpecifyName")));
            return true;
          }
          // Only an existing Warps.<name> section can be deleted; anything else gets the
          // warpDoesntExist reply.
          if (Loader.settings.getWarps().getConfigurationSection("Warps." + arguments[0]) == null) {
            p.sendMessage(c(messages.getString("error.warpDoesntExist")));
            return true;
          }
          // Setting the path to null removes the whole Warps.<name> section, all six keys at once,
          // before the file is saved.
          Loader.settings.getWarps().set("Warps." + arguments[0], null);
          Loader.settings.saveWarps();
          String message = c(messages.getString("warp_deleted"));
          p.sendMessage(message.replace("{warp}", arguments[0]));
          if (argCount >= 2) {
            p.sendMessage(c(messages.getString("error.wrongUsage")));
            return true;
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS KICKALL command */
    if (command.getName().equalsIgnoreCase("kickall")) {
      // A sender without either kickall node gets no reply and reaches the final return false.
      if (sender.hasPermission("essentials.kickall") || sender.hasPermission("ess.kickall")) {
          if (sender instanceof Player) {
            Player p = (Player) sender;
            // One online player means only the sender, so there is nobody to kick.
            if (server.getOnlinePlayers().size() == 1) {
              p.sendMessage(c(messages.getString("error.notEnoughPlayers")));
              return true;
            }
            // The loop runs over a copy of the online collection, so kicks taking players offline
            // do not change the collection being iterated.
            List<Player> online = new ArrayList<>(server.getOnlinePlayers());
            ArrayList<Player> kickedplayers = new ArrayList<>();
            // Each player is added to kickedplayers and the sender is removed right after, so the
            // contains check fails only for the sender. With A, the sender and B online, A and B
            // are kicked and the sender stays.
            online.forEach(jugador -> {
              kickedplayers.add(jugador);
              kickedplayers.remove(p);
              if (kickedplayers.contains(jugador)) {
                // With no arguments the kick text is kick.default_kick_message from the config;
                // otherwise it is the arguments joined with single spaces.
                if (argCount == 0) {
                  jugador.kickPlayer(c(Loader.settings.getConfig().getString("kick.default_kick_message")));
                } else {
                  StringBuilder sb = new StringBuilder();
                  for (int i = 0; i < argCount; i++) {
                    sb.append(arguments[i]);
                    if (i < argCount - 1) {
                      sb.append(" ");
                    }
                  }
                  jugador.kickPlayer(c(sb.toString()));
                }
              }
            });
          } else {
            // Console and other non-player senders kick every online player, using the same choice
            // of kick text.
            if (server.getOnlinePlayers().size() == 0) {
              sender.sendMessage(c(messages.getString("error.notEnoughPlayers")));
              return true;
            }
            List<Player> online = new ArrayList<>(server.getOnlinePlayers());
            online.forEach(jugador -> {
              if (argCount == 0) {
                jugador.kickPlayer(c(Loader.settings.getConfig().getString("kick.default_kick_message")));
              } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < argCount; i++) {
                  sb.append(arguments[i]);
                  if (i < argCount - 1) {
                    sb.append(" ");
                  }
                }
                jugador.kickPlayer(c(sb.toString()));
              }
            });
          }
      }
    }

    /* ESSENTIALS STACK ITEMS command */
    if (command.getName().equalsIgnoreCase("stack")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.stack") && !p.hasPermission("ess.stack")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // An empty hand returns false, so Bukkit also shows the registered usage after the
            // error reply.
            if (p.getInventory().getItemInHand() == null || p.getInventory().getItemInHand().getType().equals(Material.AIR)) {
              p.sendMessage(c(messages.getString("error.noItemInHand")));
              return false;
            }
            // Only items whose maximum stack is 16 or 64 are filled, for example 5 of a 64-stack
            // item become 64; items with any other maximum, such as 1, are left as they are, and
            // no reply is sent either way.
            if (p.getInventory().getItemInHand().getMaxStackSize() == 16) {
              p.getInventory().getItemInHand().setAmount(16);
              return true;
            }
            if (p.getInventory().getItemInHand().getMaxStackSize() == 64) {
              p.getInventory().getItemInHand().setAmount(64);
              return true;
            }
          } else {
            p.sendMessage(c(messages.getString("error.wrongUsage")));
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS BACK COMMAND */
    if (command.getName().equalsIgnoreCase("back")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.back") && !p.hasPermission("ess.back")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // Any reply and the choice of destination come from
            // RestorePlayer.restorePreviousLocation.
            RestorePlayer.restorePreviousLocation(p);
            return true;
          }
          p.sendMessage(c(messages.getString("error.wrongUsage")));
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS BUILD COMMAND */
    if (command.getName().equalsIgnoreCase("build")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.build") && !p.hasPermission("ess.build")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // Being in getNobuild means building is off: leaving the set sends the
            // buildmode_enabled reply and joining it sends buildmode_disabled.
            if (PlayerManager.getNobuild().contains(p)) {
              PlayerManager.getNobuild().remove(p);
              p.sendMessage(c(messages.getString("buildmode_enabled")));
              return true;
            } else {
              PlayerManager.getNobuild().add(p);
              p.sendMessage(c(messages.getString("buildmode_disabled")));
              return true;
            }
          } else {
            p.sendMessage(c(messages.getString("error.wrongUsage")));
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }

    }

    /* ESSENTIALS SPEED FLY & WALK COMMAND */
    if (command.getName().equalsIgnoreCase("speed")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.speed") && !p.hasPermission("ess.speed")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            p.sendMessage(c(usagecmd + " [value]"));
            return true;
          }
          try {
            // The first argument is read as a percentage and clamped to the range 0 to 1: 5 gives
            // 0.05, 250 gives 1 and -3 gives 0. A non-numeric value is caught below as
            // NumberFormatException and answered with the numbers-only reply.
            float speed  = Float.parseFloat(arguments[0]) / 100;
            if (speed >= 1F) {
              speed = 1F;
            }
            if (speed <= 0F) {
              speed = 0F;
            }
            // Flying players get ten times the fraction and walkers twenty times, each capped at
            // 1: input 5 sets fly speed 0.5 or walk speed 1.0, and input 3 sets 0.3 or 0.6. The
            // reply shows the clamped fraction, such as 0.05, not the speed applied.
            if (p.isFlying()) {
              p.setFlySpeed(Math.min(speed * 10, 1F));
              p.sendMessage(c(Loader.settings.getMessages().getString("speed_changed")) + speed);
              return true;
            } else {
              p.setWalkSpeed(Math.min(speed * 20, 1F));
              p.sendMessage(c(messages.getString("fly_speed_changed")) + speed);
              if (argCount >= 2) {
                p.sendMessage(c(usagecmd + " [value]"));
                return true;
              }
            }
            if (speed >= 11) {
              p.sendMessage(c(messages.getString("warnings.maxvalue_speed")));
              return true;
            }
          } catch (NumberFormatException ex) {
            p.sendMessage(c(messages.getString("only_numbers_syntax")));
            return true;
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS WEATHER COMMAND */
    if (command.getName().equalsIgnoreCase("weather")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        // Only the essentials.weather node is checked here; there is no ess. alternative for this
        // command.
        if (p.hasPermission("essentials.weather")) {
          if (argCount == 0) {
            p.sendMessage(usagecmd + " clear/rain/thunder | 1/2/3");
            return true;
          }
          String weather = arguments[0];
          // Options match exactly and are case-sensitive, and each acts on the sender's current
          // world only; rain sets a storm without thunder, thunder turns both flags on, and clear
          // turns both off.
          switch (weather) {
            case "clear":
            case "1":
              p.getWorld().setStorm(false);
              p.getWorld().setThundering(false);
              p.sendMessage(c(Loader.settings.getMessages().getString("weather_cleared")));
              break;
            case "rain":
            case "2":
              p.getWorld().setStorm(true);
              p.getWorld().setThundering(false);
              p.sendMessage(c(Loader.settings.getMessages().getString("weather_rain_set")));
              break;
            case "thunder":
            case "3":
              p.getWorld().setStorm(true);
              p.getWorld().setThundering(true);
              p.sendMessage(c(Loader.settings.getMessages().getString("weather_thunder_set")));
              break;
            default:
              p.sendMessage(c(Loader.settings.getMessages().getString("error.noOptionExist")));
              break;
          }
        } else {
          p.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
        }
      } else {
        sender.sendMessage(c(Loader.settings.getMessages().getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS CHAT manager MUTE/UNMUTE */
    if (command.getName().equalsIgnoreCase("chat")) {
      // Any sender type may use this command, but at least one player must be online.
      if (!sender.hasPermission("essentials.chat.manager") && !sender.hasPermission("ess.chat.manager")) {
        sender.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
      } else {
        if (server.getOnlinePlayers().size() >= 1) {
          if (argCount == 0) {
            sender.sendMessage(usagecmd + " [1/on - 0/off]");
            return true;
          }
          // on or 1, and off or 0, set the is_chat_enabled field, which this class does not
          // declare; this block only sets the flag and replies, and any other value gets the usage
          // hint.
          switch (arguments[0]) {
            case "on":
            case "1":
              is_chat_enabled = true;
              sender.sendMessage(c(messages.getString("chat_enabled")));
              break;
            case "off":
            case "0":
              is_chat_enabled = false;
              sender.sendMessage(c(messages.getString("chat_disabled")));
              break;
            default:
              sender.sendMessage(usagecmd + " [on/off]");
              break;
          }
        } else {
          sender.sendMessage(c(messages.getString("error.notEnoughPlayers")));
        }
      }
    }

    /* ESSENTIALS GOD MODE COMMAND */
    if (command.getName().equalsIgnoreCase("god")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("ess.god") && !p.hasPermission("essentials.god")) {
          p.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // Toggle on PlayerManager.godModePlayers, keyed by the Player object; turning it on
            // also sets health and food to 20, and turning it off leaves them as they are.
            if (!PlayerManager.godModePlayers.contains(p)) {
              PlayerManager.godModePlayers.add(p);
              p.setHealth(20);
              p.setFoodLevel(20);
              p.sendMessage(c(messages.getString("godmode_enabled")));
              return true;
            } else {
              PlayerManager.godModePlayers.remove(p);
              p.sendMessage(c(messages.getString("godmode_disabled")));
            }
          } else {
            p.sendMessage(c(messages.getString("error.wrongUsage")));
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS VANISH COMMAND */
    if (command.getName().equalsIgnoreCase("vanish")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.vanish") && !p.hasPermission("ess.vanish")) {
          p.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            if (!PlayerManager.vanishedPlayers.contains(p)) {
              // Every player online at this moment, the vanisher included, is told to hide the
              // vanisher, and then an invisibility effect is added.
              server.getOnlinePlayers().forEach(jugador -> jugador.hidePlayer(p));
              PotionEffect inv;
              // The minor version is read from the Bukkit version string: the part before the
              // first hyphen is split on dots and the second piece parsed, so a version of the
              // form 1.M.P-suffix yields M. Below 14 the three-argument effect is built; from 14
              // on, the six-argument form also turns off the ambient flag, particles and the
              // effect icon.
              int version = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].split("\\.")[1]);
              if (version < 14) {
                // A duration of Integer.MAX_VALUE ticks keeps the effect until it is removed, and
                // amplifier 3 is level four.
                inv = new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 3);
              } else {
                inv = new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 3, false, false, false);
              }
              p.addPotionEffect(inv);
              PlayerManager.vanishedPlayers.add(p);
              p.sendMessage(c(messages.getString("vanish_enabled")));
              return true;
            } else {
              // Turning vanish off undoes all three steps: every online player shows the player
              // again, invisibility is removed and the set entry is dropped.
              server.getOnlinePlayers().forEach(jugador -> jugador.showPlayer(p));
              p.removePotionEffect(PotionEffectType.INVISIBILITY);
              PlayerManager.vanishedPlayers.remove(p);
              p.sendMessage(c(messages.getString("vanish_disabled")));
            }
          } else {
            p.sendMessage(c(messages.getString("error.wrongUsage")));
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS FREEZE COMMAND */
    if (command.getName().equalsIgnoreCase("freeze")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.freeze") && !p.hasPermission("ess.freeze")) {
          p.sendMessage(c(Loader.settings.getMessages().getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            p.sendMessage(c(messages.getString("error.playerMustbeSpecified")));
            return true;
          }
          Player target = server.getPlayerExact(arguments[0]);
          if (target == null) {
            p.sendMessage(c(messages.getString("error.playerNotFound")));
            return true;
          }
          // The toggle acts on the target, not the sender: freezing adds the target to
          // frozenPlayers and calls SyncArraysTasks.frozenMessages for it, and unfreezing removes
          // it and passes SyncArraysTasks.taskFrozen to sh.cancelTask.
          if (!PlayerManager.frozenPlayers.contains(target)) {
            PlayerManager.frozenPlayers.add(target);
            SyncArraysTasks.frozenMessages(target);
            String message = c(messages.getString("screenshare_player"));
            p.sendMessage(message.replace("{player}", target.getName()));
            return true;
          } else {
            PlayerManager.frozenPlayers.remove(target);
            // The id is read from one static field shared by every freeze, so it holds whichever
            // id was stored there last.
            sh.cancelTask(SyncArraysTasks.taskFrozen);
            String message = c(messages.getString("finished_screenshare_player"));
            p.sendMessage(message.replace("{player}", target.getName()));
            if (argCount >= 2) {
              p.sendMessage(c(messages.getString("error.wrongUsage")));
              return true;
            }
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS GMS, GMC, GMA and GMSP COMMAND */
    if (command.getName().equalsIgnoreCase("gms")) {
      // Shortcuts for the four game modes; they share the essentials.gm and ess.gm nodes with gm,
      // take no arguments and send the same confirmations as gm.
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.gm") && !p.hasPermission("ess.gm")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            p.setGameMode(GameMode.SURVIVAL);
            p.sendMessage(c(Loader.settings.getMessages().getString("survival_changed")));
            return true;
          }
          p.sendMessage(c(messages.getString("error.wrongUsage")));
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    // Creative shortcut, with the same checks as gms.
    if (command.getName().equalsIgnoreCase("gmc")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.gm") && !p.hasPermission("ess.gm")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            p.setGameMode(GameMode.CREATIVE);
            p.sendMessage(c(Loader.settings.getMessages().getString("creative_changed")));
            return true;
          }
          p.sendMessage(c(messages.getString("error.wrongUsage")));
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    // Adventure shortcut, with the same checks as gms.
    if (command.getName().equalsIgnoreCase("gma")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.gm") && !p.hasPermission("ess.gm")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            p.setGameMode(GameMode.ADVENTURE);
            p.sendMessage(c(Loader.settings.getMessages().getString("adventure_changed")));
            return true;
          }
          p.sendMessage(c(messages.getString("error.wrongUsage")));
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    // Spectator shortcut, with the same checks as gms.
    if (command.getName().equalsIgnoreCase("gmsp")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.gm") && !p.hasPermission("ess.gm")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            p.setGameMode(GameMode.SPECTATOR);
            p.sendMessage(c(Loader.settings.getMessages().getString("spectator_changed")));
            return true;
          }
          p.sendMessage(c(messages.getString("error.wrongUsage")));
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS KILL COMMAND */
    if (command.getName().equalsIgnoreCase("kill")) {
      // Any sender type, console included, may kill a named online player.
      if (!sender.hasPermission("essentials.kill") && !sender.hasPermission("ess.kill")) {
        sender.sendMessage(c(messages.getString("error.noPermissionCommand")));
      } else {
        if (argCount == 0) {
          sender.sendMessage(c(messages.getString("error.playerMustbeSpecified")));
          return true;
        }
        Player target = server.getPlayerExact(arguments[0]);
        if (target == null) {
          sender.sendMessage(c(messages.getString("playerNotFound")));
          return true;
        }
        // Food is emptied first, and setting health to zero then kills the target; the reply names
        // the target through {player}.
        target.setFoodLevel(0);
        target.setHealth(0);
        String message = c(messages.getString("you_killed_player"));
        sender.sendMessage(message.replace("{player}", target.getName()));
        if (argCount >= 2) {
          sender.sendMessage(c(usagecmd + " [player]"));
          return true;
        }
      }
    }

    /* ESSENTIALS SUICIDE COMMAND */
    if (command.getName().equalsIgnoreCase("suicide")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.suicide") && !p.hasPermission("ess.suicide")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            // Health and food are both set to zero, and no reply is sent.
            p.setHealth(0);
            p.setFoodLevel(0);
            return true;
          }
          p.sendMessage(c(messages.getString("error.wrongUsage")));
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    /* ESSENTIALS REPAIR COMMAND*/
    if (command.getName().equalsIgnoreCase("repair")) {
      if (sender instanceof Player) {
        Player p = (Player) sender;
        if (!p.hasPermission("essentials.repair") && !p.hasPermission("ess.repair")) {
          p.sendMessage(c(messages.getString("error.noPermissionCommand")));
        } else {
          if (argCount == 0) {
            if (p.getInventory().getItemInHand() == null || p.getInventory().getItemInHand().getType().equals(Material.AIR)) {
              p.sendMessage(c(messages.getString("error.noItemInHand")));
              return true;
            }
            // Durability 0 means the item has taken no damage, so the held item is restored to
            // full before the confirmation.
            p.getInventory().getItemInHand().setDurability((short) 0);
            p.sendMessage(c(messages.getString("item_repaired")));
          } else {
            p.sendMessage(c(messages.getString("error.wrongUsage")));
          }
        }
      } else {
        sender.sendMessage(c(messages.getString("error.noConsoleAllowed")));
      }
    }

    // Only for players holding essentials.staff; other players get a bare question mark, and
    // non-player senders get "&f?".
    if (command.getName().equalsIgnoreCase("test")) {
      if (sender instanceof Player p) {
          if (p.hasPermission("essentials.staff")) {
              // If the server version string does not contain 1.20, the title goes through
              // TitleObject.sendPacketTitle with a subtitle; otherwise sendTitle is used with no
              // subtitle. For sendTitle the 20, 40 and 20 arguments are fade-in, stay and fade-out
              // in ticks, one second in, two shown and one out at 20 ticks per second.
              if(!server.getVersion().contains("1.20")){
                  TitleObject to = new TitleObject();
                  to.sendPacketTitle(p, c("&ftest"), c("&fliterally nothing, this is not a test command haha"), 20, 40, 20);
                  return true;
              }
                p.sendTitle(c("&ftest"), null, 20, 40, 20);
          } else {
              p.sendMessage(c("?"));
          }
      } else {
          sender.sendMessage(c("&f?"));
      }
    }

    // Reached by any command name not handled above and by blocks that finish without returning,
    // and Bukkit then sends the command's registered usage text.
    return false;
  }
}
