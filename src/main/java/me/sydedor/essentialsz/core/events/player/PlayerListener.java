/*
 * Reacts to player join, quit, death, respawn, damage, spawn and command events, and each reaction
 * is switched by config keys read through Loader.settings. Several handlers share static state:
 * PlayerManager's nobuild and lobby collections, DefaultCommands.messagging, and
 * PlayerHashes.enabledFly keyed by player name. Spawn handling reads the saved "Spawn" section of
 * the locations file and falls back to the world's own spawn when that section is absent. Join and
 * quit texts come from config templates in which {player} is replaced by the player's name before
 * colour codes are translated.
 */
package me.sydedor.essentialsz.core.events.player;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.commands.DefaultCommands;
import me.sydedor.essentialsz.core.events.EventListener;
import me.sydedor.essentialsz.core.handlers.player.PlayerHashes;
import me.sydedor.essentialsz.core.management.items.Items;
import me.sydedor.essentialsz.core.management.player.PlayerManager;
import me.sydedor.essentialsz.core.utils.StellarSource;
import me.sydedor.essentialsz.core.utils.entity.player.RestorePlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerListener extends EventListener {

    /**
     * Turns '&' colour codes into Bukkit colour codes. Every config text this class sends goes
     * through it.
     */
    private static String c(String msg){
        return ChatColor.translateAlternateColorCodes('&',msg);
    }

    public PlayerListener(Loader core) {
        super(core);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void joinMessages(PlayerJoinEvent e){
            Player p = e.getPlayer();
            // A true default_join_message returns early, so the server's own join message stays.
            // Holders of either staff permission get the staff template, and everyone else gets
            // the default one.
            if(Loader.settings.getConfig().getBoolean("onJoin.default_join_message")) return;
            if (p.hasPermission("essentials.staff") || p.hasPermission("ess.staff")) {
                e.setJoinMessage(c(Loader.settings.getConfig().getString("onJoin.join_messages.staff").
                        replace("{player}", p.getName())));
                return;
            }
            e.setJoinMessage(c(Loader.settings.getConfig().getString("onJoin.join_messages.default").
                    replace("{player}", p.getName())));
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void playerMainJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        // Stores the join location as the player's previous location for RestorePlayer. The death
        // handler below does the same at the point of death.
        RestorePlayer.savePreviousLocation(p);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void playerSavePLDeath(PlayerDeathEvent e){
        if (!(e.getEntity() instanceof Player)) return;
        Player p = e.getEntity();
        RestorePlayer.savePreviousLocation(p);

    }

    @EventHandler
    public void noBuildPlayers(PlayerJoinEvent e){ // add players nobuild
        // When enabled, every joining player is added to PlayerManager's nobuild collection.
        if(!Loader.settings.getConfig().getBoolean("onJoin.add_players_nobuild")) return;
        Player p = e.getPlayer();
        PlayerManager.getNobuild().add(p);
    }
    @EventHandler
    public void addPlayerLobbyToJoin(PlayerJoinEvent e){ //lobby no damage join
        if(!Loader.settings.getConfig().getBoolean("Lobby.add_players")) return;;
        Player p = e.getPlayer();
        // Lobby membership is granted on join only when Lobby.add_players is true.
        PlayerManager.lobbyPlayers.add(p);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void playerJoinsMessage(PlayerJoinEvent e){
        Player p = e.getPlayer();
        if(!Loader.settings.getConfig().getBoolean("onJoin.welcome_join_message")) return;
            // Sends each line of the "essentials" list in the messages file separately and in list
            // order, after colour translation.
            for(final String messageOnJoin : Loader.settings.getMessages().getStringList("essentials")){
                p.sendMessage(c(messageOnJoin));
            }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void joinSpawnTeleport(PlayerJoinEvent e){
        Player p = e.getPlayer();
        if(!Loader.settings.getConfig().getBoolean("onJoin.teleport_to_spawn")) return; // check if is true
            // With no saved Spawn section the player stays where they joined.
            if(Loader.settings.getLocations().getConfigurationSection("Spawn") != null){

                p.teleport(StellarSource.getSpawnLocation());
            }
        }

    @EventHandler
    public void lobbyPlayersNoDamage(EntityDamageEvent e){
        if(!(e.getEntity() instanceof Player)) return;
        Player p = (Player) e.getEntity();
        if(!PlayerManager.lobbyPlayers.contains(p))return;
    }
    @EventHandler(priority = EventPriority.HIGH)
    public void teleportToSpawnVoid(EntityDamageEvent e){
        if(!(e.getEntity() instanceof Player)) return;
        Player p = (Player) e.getEntity();
        // Only void damage is handled, and only in worlds named in spawn.void_teleport_worlds. The
        // damage is cancelled before any teleport is chosen.
        if(e.getCause() != EntityDamageEvent.DamageCause.VOID) return;
        if(!Loader.settings.getConfig().getStringList("spawn.void_teleport_worlds").contains(p.getWorld().getName()))return; // teleport for specific worlds
        e.setCancelled(true);
        // If no Spawn section is saved, the void damage is still cancelled but the player is not
        // moved.
        if (Loader.settings.getLocations().getConfigurationSection("Spawn") != null) {
            // The saved spawn is used only when it is in the player's current world. Otherwise the
            // player goes to that world's default spawn and the console is warned.
            if(Loader.settings.getLocations().getString("Spawn.world").equals(p.getWorld().getName())){
                p.teleport(StellarSource.getSpawnLocation());
            }else{
                p.teleport(p.getWorld().getSpawnLocation());
                Bukkit.getConsoleSender().sendMessage(c(Loader.settings.getMessages().getString("warnings.void_teleportedToDefaultSpawn")));
            }
        }
    }
        @EventHandler(priority = EventPriority.NORMAL)
        public void teleportTospawnFirstPlayed(PlayerJoinEvent e){
        // Only a first-ever join on this server triggers the spawn teleport, whatever the onJoin
        // settings say.
        if(!e.getPlayer().hasPlayedBefore()){
            StellarSource.teleportToSpawn(e.getPlayer());
        }
    }
        @EventHandler(priority = EventPriority.HIGH)
        public void quitMessages(PlayerQuitEvent e){
            Player p = e.getPlayer();
            // Mirrors joinMessages: true keeps the server's quit message, and otherwise the staff
            // or default quit template is filled with the name.
            if(Loader.settings.getConfig().getBoolean("onQuit.default_quit_message"))return; // default quit msg
            if (p.hasPermission("essentials.staff") || p.hasPermission("ess.staff")) {
                e.setQuitMessage(c(Loader.settings.getConfig().getString("onQuit.quit_messages.staff").
                        replace("{player}", p.getName())));
                return;
            }
            e.setQuitMessage(c(Loader.settings.getConfig().getString("onQuit.quit_messages.default").
                    replace("{player}", p.getName())));
         }
         @EventHandler
        public void removeMessagingonQuit(PlayerQuitEvent e){
             // Clears a quitting player's reply link in both directions. First the partner's entry
             // is removed, using the value stored for the quitter as a key, then the quitter's own
             // entry.
             if(!DefaultCommands.messagging.containsKey(e.getPlayer()))return;
             DefaultCommands.messagging.remove(DefaultCommands.messagging.get(e.getPlayer()));
             DefaultCommands.messagging.remove(e.getPlayer());
        }
        @EventHandler(priority = EventPriority.NORMAL)
        public void giveInfoBook(PlayerJoinEvent e){ //give playerbook
        // The book is handed out on every join while onJoin.info_book.enabled is true, not only
        // the first.
        if(!Loader.settings.getConfig().getBoolean("onJoin.info_book.enabled")) return;
         Items.giveInfoBook(e.getPlayer());
    }
    @EventHandler(priority = EventPriority.HIGH)
    public void respawnTeleportSpawn(EntitySpawnEvent e){
        if(!(e.getEntity() instanceof Player)) return;
        Player p = (Player) e.getEntity();
        if(!Loader.settings.getConfig().getBoolean("spawn.player_respawn_teleport_spawn")) return;
            // With no Spawn section the player is first moved to the world spawn, and
            // StellarSource.teleportToSpawn is then called in either case.
            if(Loader.settings.getLocations().getConfigurationSection("Spawn") == null) p.teleport(p.getWorld().getSpawnLocation());
            StellarSource.teleportToSpawn(p);
    }
    @EventHandler(priority = EventPriority.HIGH)
    public void respawnTeleportSpawn(PlayerRespawnEvent e){
        Player p = e.getPlayer();
        if(!Loader.settings.getConfig().getBoolean("spawn.player_respawn_teleport_spawn")) return;
        // Without a saved spawn the player is teleported to the current world's spawn, and the
        // respawn location chosen by the server is left as it is.
        if(Loader.settings.getLocations().getConfigurationSection("Spawn") == null){
        p.teleport(p.getWorld().getSpawnLocation());
        return;
        }
            // Rebuilds the saved spawn from its stored fields. Yaw and pitch are read as strings
            // and parsed, so both keys must hold numeric text. Bukkit.getWorld yields null if
            // Spawn.world names no loaded world.
            final World w = Bukkit.getWorld(Loader.settings.getLocations().getString("Spawn.world"));
            final double x = Loader.settings.getLocations().getDouble("Spawn.x");
            final double y = Loader.settings.getLocations().getDouble("Spawn.y");
            final double z = Loader.settings.getLocations().getDouble("Spawn.z");
            final float yw = Float.parseFloat(Loader.settings.getLocations().getString("Spawn.yaw"));
            final float pt = Float.parseFloat(Loader.settings.getLocations().getString("Spawn.pitch"));
            e.setRespawnLocation(new Location(w, x, y, z, yw, pt));
        }
    @EventHandler(priority = EventPriority.HIGH)
    public void customDeathMessage(PlayerDeathEvent e){
        if(!(e.getEntity() instanceof Player)) return;
        Player p = e.getEntity();
        // Only deaths without a killer get the custom message, e.g. "{player} died" becomes "Steve
        // died". Deaths caused by a player keep the server's message.
        if(!Loader.settings.getConfig().getBoolean("player_settings.death.custom_mess")) return;
        final String message = Loader.settings.getConfig().getString("player_settings.death.death_message");
        if(p.getKiller() == null){

            e.setDeathMessage(c(message.replace("{player}", p.getName())));
        return;
        }



    }
            @EventHandler(priority = EventPriority.NORMAL)
        public void onJoinFly(PlayerJoinEvent e){
            // Players missing from enabledFly keep their current flight state. A stored false
            // turns off both permission and flight, and true turns on both, so the player starts
            // airborne.
            if(!PlayerHashes.enabledFly.containsKey(e.getPlayer().getName()))return;
            if(PlayerHashes.enabledFly.get(e.getPlayer().getName()) == false){
                e.getPlayer().setAllowFlight(false);
                e.getPlayer().setFlying(false);
                return;
            }
                e.getPlayer().setAllowFlight(true);
                e.getPlayer().setFlying(true);
            }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void blockedCommands(PlayerCommandPreprocessEvent e){
            Player p = e.getPlayer();
         // Compares the lowercased first word, slash included, with the list, e.g. "/Op Steve" is
         // checked as "/op". List entries must therefore be lowercase with a leading slash.
         if(!Loader.settings.getConfig().getStringList("blocked_commands.list").contains(e.getMessage().split(" ")[0].toLowerCase()))return;
         e.setCancelled(true);
         final String message = c(Loader.settings.getConfig().getString("blocked_commands.warning_message"));
         // The console gets the warning with {player} filled in plus the full typed command, and
         // the player gets only blocked_commands.message.
         Bukkit.getConsoleSender().sendMessage(message.replace("{player}", p.getName()) + " (" + e.getMessage() + ")");
         p.sendMessage(StellarSource.c(Loader.settings.getConfig().getString("blocked_commands.message")));
    }
}
