package me.sydedor.essentialsz.core.events.player;

import java.util.ArrayList;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.events.EventListener;
import me.sydedor.essentialsz.core.management.player.PlayerManager;
import me.sydedor.essentialsz.core.utils.StellarSource;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitScheduler;

@SuppressWarnings({"unused","Duplicates"})
public class ArraysListener extends EventListener {

    public ArraysListener(Loader core) {
        super(core);
    }

    // Players within 35 ticks of joining. While listed, every kind of damage to them is cancelled.
    private final ArrayList<Player> noDamageJoinedPlayers = new ArrayList<>();

    private final BukkitScheduler sh = Bukkit.getScheduler();

    @EventHandler(priority = EventPriority.HIGH)
    public void FrozenMove(PlayerMoveEvent e) { //si el jugador está congelado y se mueve, su posición no cambiara
        if (!PlayerManager.frozenPlayers.contains(e.getPlayer()))
            return;
        // The whole "from" location is restored, so position is held. Yaw and pitch are held too.
        e.setTo(e.getFrom());
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void FrozenPickup(PlayerPickupItemEvent e) { //si el jugador esta congelado y agarra un item, se cancela el evento
        if (!PlayerManager.frozenPlayers.contains(e.getPlayer()))
            return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void FrozenBreak(BlockBreakEvent e) { //evento para cuando está congelado no pueda romper bloques
        if (!PlayerManager.frozenPlayers.contains(e.getPlayer()))
            return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void FrozenPlace(BlockPlaceEvent e) { //evento para que el jugador congelado no pueda colocar bloques
        if (!PlayerManager.frozenPlayers.contains(e.getPlayer()))
            return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void FrozenDamage(EntityDamageEvent e) { //evento para que no reciba daño el jugador congelado por otras maneras de dañar
        if (!(e.getEntity() instanceof Player))
            return;
        Player p = (Player) e.getEntity();
        if (!PlayerManager.frozenPlayers.contains(p))
            return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void FrozenHitByPlayer(EntityDamageByEntityEvent e) { //evento para que no reciba daño el jugador congelado cuando un jugador lo golpea
        if (!(e.getDamager() instanceof Player))
            return;
        if (!(e.getEntity() instanceof Player))
            return;
        Player p = (Player) e.getEntity();
        if (!PlayerManager.frozenPlayers.contains(p))
            return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void FrozenDrop(PlayerDropItemEvent e) { //si el jugador esta congelado no podra dropear items
        Player p = e.getPlayer();
        if (!PlayerManager.frozenPlayers.contains(p))
            return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void FrozenCommand(PlayerCommandPreprocessEvent e) { //si el jugador esta congelado no podra usar comandos
        Player p = e.getPlayer();
        if (!PlayerManager.frozenPlayers.contains(p))
            return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void FrozenLeaves(PlayerQuitEvent e) { //si el jugador congelado se sale, se avisa al staff
        Player p = e.getPlayer();
        if (!PlayerManager.frozenPlayers.contains(p))
            return;
        // Removing the player here means the warning is sent only once. The MONITOR handler's
        // later removal finds nothing.
        PlayerManager.frozenPlayers.remove(p);

        String message = Loader.settings.getMessages().getString("warnings.frozenQuit").replace("{player}", p.getName());
        for (Player staff : StellarSource.server.getOnlinePlayers()) {
            if (!staff.hasPermission("essentials.staff"))
                continue;
            staff.sendMessage(StellarSource.c(message));
        }
        Bukkit.getConsoleSender().sendMessage(StellarSource.c(message));
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void whenDamageGodMode(EntityDamageEvent e) { //si alguien está en god mode y le hacen daño o recibe
        if (!(e.getEntity() instanceof Player))
            return;
        Player p = (Player) e.getEntity();
        if (!PlayerManager.godModePlayers.contains(p))
            return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void whenDamageByEntityGodMode(EntityDamageByEntityEvent e) { //si alguien está en god mode y le hacen daño o recibe
        if (!(e.getEntity() instanceof Player))
            return;
        Player p = (Player) e.getEntity();
        if (!PlayerManager.godModePlayers.contains(p))
            return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void godmodeChangeFoodlevel(FoodLevelChangeEvent e) { //si alguien está en god mode no pierde hambre
        if (!(e.getEntity() instanceof Player))
            return;
        Player p = (Player) e.getEntity();
        if (!PlayerManager.godModePlayers.contains(p))
            return;
        e.setFoodLevel(20);
        e.setCancelled(true);
    }

    @EventHandler
    public void noBuildPlace(BlockPlaceEvent e) { //este evento es para que los jugadores en este array no puedan colocar bloques

        if (!PlayerManager.getNobuild().contains(e.getPlayer()))
            return;
        e.setCancelled(true);
    }

    @EventHandler
    public void noBuildBreak(BlockBreakEvent e) { //este evento es para que los jugadores en este array no puedan romper bloques
        // The check fails only when getPlayer() returns null.
        if (!(e.getPlayer() instanceof Player))
            return;
        if (!PlayerManager.getNobuild().contains(e.getPlayer()))
            return;
        e.setCancelled(true);
    }

    @EventHandler
    public void noitemsDrop(PlayerDropItemEvent e) { //este evento es para que los jugadores en este array no puedan dropear items
        if (!(e.getPlayer() instanceof Player))
            return;
        if (!PlayerManager.getNobuild().contains(e.getPlayer()))
            return;
        e.setCancelled(true);
    }

    @EventHandler
    public void noitemsPickup(PlayerPickupItemEvent e) { //este evento es para que los jugadores en este array no puedan agarrar items
        if (!(e.getPlayer() instanceof Player))
            return;
        if (!PlayerManager.getNobuild().contains(e.getPlayer()))
            return;
        e.setCancelled(true);
    }

    @EventHandler
    public void noBuildInteract(PlayerInteractEvent e) { //este evento es para desactivar los clicks de los jugadores en este array, o sea, no puedan usar ni abrir cofres ni usar items
        if (!(e.getPlayer() instanceof Player))
            return;
        if (!PlayerManager.getNobuild().contains(e.getPlayer()))
            return;
        e.setCancelled(true);
    }

    @EventHandler
    public void nodamagePlayersLobby(EntityDamageEvent e) { //este evento es para cuando tú te encuentras en la lobby no puedas recibir daño por otros modos
        if (!(e.getEntity() instanceof Player))
            return;
        Player p = (Player) e.getEntity();
        if (!PlayerManager.lobbyPlayers.contains(p))
            return;
        e.setCancelled(true);
    }

    @EventHandler
    public void nodamagePlayersLobbyFromOtherEntities(EntityDamageByEntityEvent e) { //este evento es para cuando tú te encuentras en la lobby no puedas recibir daño por otros jugadores
        if (!(e.getEntity() instanceof Player))
            return;
        Player p = (Player) e.getEntity();
        if (!PlayerManager.lobbyPlayers.contains(p))
            return;
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.MONITOR) // after FrozenLeaves, which needs the frozen player still listed
    public void removerArrays(PlayerQuitEvent e) {
        PlayerManager.lobbyPlayers.remove(e.getPlayer());
        PlayerManager.godModePlayers.remove(e.getPlayer());
        PlayerManager.frozenPlayers.remove(e.getPlayer());
        PlayerManager.getNobuild().remove(e.getPlayer());
    }

    // sin daño durante 35 ticks tras el login

    @EventHandler
    public void onJoinNoFallDamage(PlayerJoinEvent e) {
        noDamageJoinedPlayers.add(e.getPlayer());
        // The task always runs, even if the player has already quit. That keeps the list from
        // growing.
        sh.scheduleSyncDelayedTask(this.core, () -> noDamageJoinedPlayers.remove(e.getPlayer()), 35L);

    }

    @EventHandler
    public void noFallDamageOnJoin(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player))
            return;
        Player p = (Player) e.getEntity();
        if (!noDamageJoinedPlayers.contains(p))
            return;
        e.setCancelled(true);
    }
}
