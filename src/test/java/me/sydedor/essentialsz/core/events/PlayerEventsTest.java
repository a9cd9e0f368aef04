/*
 * Drives the plugin's event listeners by joining, quitting and chatting players and by firing
 * Bukkit events directly, then reading back cancellation flags, changed event values, player state
 * and messages. A spawn at x 10 is set once for the whole class and used by the join, respawn and
 * void checks. Where a test changes config values it sets them again before finishing, since one
 * server and plugin serve the whole class.
 */
package me.sydedor.essentialsz.core.events;

import static me.sydedor.essentialsz.core.Loader.settings;
import static me.sydedor.essentialsz.core.management.player.PlayerManager.*;
import static me.sydedor.essentialsz.core.utils.StellarSource.c;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.ServerTest;
import me.sydedor.essentialsz.core.utils.entity.player.Cooldown;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.*;

class PlayerEventsTest extends ServerTest {

    @BeforeAll
    static void setSpawn() {
        Player admin = server.join("Admin", true);
        admin.teleport(new Location(admin.getWorld(), 10, 70, -5));
        type(admin, "/setspawn");
        // The admin quits right after /setspawn so it isn't online during later tests.
        server.quit(admin);
    }

    /**
     * {player} is replaced before colouring; an empty name is passed where the text has no player.
     */
    private static String config(String key, String player) {
        return c(settings.getConfig().getString(key).replace("{player}", player));
    }

    /**
     * Returns the event after dispatch so callers can read what listeners changed or cancelled.
     */
    private static <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    // "Full" joins with a full inventory, filled before the plugin sees the join
    public static class FullInventory implements Listener {
        /**
         * LOWEST runs ahead of higher priorities, so the 36 main slots are filled before those
         * listeners handle the join; only a player named Full is touched.
         */
        @EventHandler(priority = EventPriority.LOWEST)
        public void fill(PlayerJoinEvent e) {
            for (int i = 0; e.getPlayer().getName().equals("Full") && i < 36; i++)
                e.getPlayer().getInventory().setItem(i, new ItemStack(Material.STONE));
        }
    }

    @Test
    void joinGreetsEquipsAndProtects() {
        Player staff = server.join("Staff", true), plain = server.join("Plain", false);
        assertEquals(config("onJoin.join_messages.default", "Plain"), lastMessage(staff));
        assertTrue(plain.getMessages().contains(c(settings.getMessages().getStringList("essentials").get(1))));
        // Both title lines come from config with no player name inside.
        assertArrayEquals(new String[]{config("onJoin.title.title", ""), config("onJoin.title.subtitle", "")}, plain.getTitle());
        // The info book is placed in the configured slot and carries the configured title.
        assertEquals(config("onJoin.info_book.title", ""), ((BookMeta) plain.getInventory().getItem(settings.getConfig().getInt("onJoin.info_book.slot")).getItemMeta()).getTitle());
        assertEquals(10, plain.getLocation().getX());
        ticks(34);
        // Fall damage is still cancelled 34 ticks after the join but not one tick later, so the
        // join protection ends between the two.
        assertTrue(call(new EntityDamageEvent(plain, FALL, 3)).isCancelled());
        ticks(1);
        assertFalse(call(new EntityDamageEvent(plain, FALL, 3)).isCancelled());

        plain.setAllowFlight(true);
        ticks(300);
        server.quit(plain);
        plain = server.join("Plain", false);
        // Flight allowed before quitting comes back, with flying on, after rejoining.
        assertTrue(plain.getAllowFlight() && plain.isFlying());
        // The rejoined player keeps the join point's x of 0.5 instead of being sent to the spawn
        // at 10.
        assertEquals(0.5, plain.getLocation().getX());
        // Registered only now and limited to the name Full, so earlier joins in this method were
        // unaffected.
        server.getPluginManager().registerEvents(new FullInventory(), Loader.getInstance());
        Player full = server.join("Full", false);
        assertTrue(full.getMessages().contains(message("warnings.inventory_full")));
        // With no free slot the player is warned and the book's slot keeps its stone.
        assertEquals(Material.STONE, full.getInventory().getItem(settings.getConfig().getInt("onJoin.info_book.slot")).getType());
    }

    @Test
    void joinQuitDeathSwitchesAndStaffPermission() {
        List<String> console = server.getConsoleSender().getMessages();
        // ess.staff alone makes the join and quit use the staff messages on the console.
        server.quit(server.join("Ess", false, "ess.staff"));
        assertTrue(console.contains(config("onJoin.join_messages.staff", "Ess")));
        assertTrue(console.contains(config("onQuit.quit_messages.staff", "Ess")));
        // Each boolean is flipped, and the finally block flips each again, which restores it even
        // when an assertion fails.
        String[] keys = {"onJoin.default_join_message", "onJoin.welcome_join_message", "onJoin.title.enabled", "onJoin.info_book.enabled",
                "onJoin.teleport_to_spawn", "onJoin.add_players_nobuild", "Lobby.add_players", "onQuit.default_quit_message",
                "player_settings.death.custom_mess", "spawn.player_respawn_teleport_spawn"};
        for (String key : keys) settings.getConfig().set(key, !settings.getConfig().getBoolean(key));
        try {
            Player p = server.join("Ess", false);
            // With default_join_message flipped, the console shows the server's own join line.
            assertTrue(console.contains("\u00a7eEss joined the game"));
            assertFalse(p.getMessages().contains(c(settings.getMessages().getStringList("essentials").get(1))));
            assertNull(p.getTitle());
            assertNull(p.getInventory().getItem(settings.getConfig().getInt("onJoin.info_book.slot")));
            assertEquals(10, p.getLocation().getX());
            // With the two switches flipped the player is put into both the lobby and no-build
            // sets.
            assertTrue(lobbyPlayers.contains(p) && nobuild.contains(p));
            // The death message is left as the event had it, and the respawn point is not
            // replaced.
            assertEquals("Ess fell", call(new PlayerDeathEvent(p, "Ess fell")).getDeathMessage());
            assertSame(p.getLocation(), call(new PlayerRespawnEvent(p, p.getLocation())).getRespawnLocation());
            server.quit(p);
            assertTrue(console.contains("\u00a7eEss left the game"));
        } finally {
            for (String key : keys) settings.getConfig().set(key, !settings.getConfig().getBoolean(key));
        }
    }

    @Test
    void quitForgetsAndDeathIsKept() {
        List<String> console = server.getConsoleSender().getMessages();
        Player staff = server.join("Mod", false, "essentials.staff", "essentials.freeze"), plain = server.join("Leaver", false);
        Player frozen = server.join("Ice", false), dead = server.join("Dead", false, "essentials.back");
        type(staff, "/freeze Ice");
        // The private message makes Leaver the reply target, so the later /r shows that quitting
        // clears it.
        type(staff, "/tell Leaver hi");
        godModePlayers.add(plain);
        lobbyPlayers.add(plain);
        nobuild.add(plain);
        server.quit(plain);
        assertEquals(config("onQuit.quit_messages.default", "Leaver"), lastMessage(staff));
        // Quitting removes the player from the god, lobby and no-build sets.
        assertFalse(godModePlayers.contains(plain) || lobbyPlayers.contains(plain) || nobuild.contains(plain));
        type(staff, "/r hello");
        assertEquals(message("error.noTellReceiver"), lastMessage(staff));
        server.quit(frozen);
        String warning = message("warnings.frozenQuit").replace("{player}", "Ice");
        // A frozen player quitting warns staff and console and leaves the frozen set; Dead,
        // without staff rights, isn't warned.
        assertTrue(staff.getMessages().contains(warning) && console.contains(warning) && !frozenPlayers.contains(frozen));
        assertFalse(dead.getMessages().contains(warning));

        dead.teleport(new Location(dead.getWorld(), -20, 40, 3));
        PlayerDeathEvent death = call(new PlayerDeathEvent(dead, "Dead fell"));
        // The configured death message replaces the event's own.
        assertEquals(config("player_settings.death.death_message", "Dead"), death.getDeathMessage());
        PlayerRespawnEvent respawn = call(new PlayerRespawnEvent(dead, dead.getLocation()));
        // Respawn is moved to the spawn at x 10.
        assertEquals(10, respawn.getRespawnLocation().getX());
        dead.teleport(respawn.getRespawnLocation());
        type(dead, "/back");
        // /back after respawning returns to the death spot at x -20.
        assertEquals(-20, dead.getLocation().getX());
    }

    // which of break, place, drop, pick up, interact, move are stopped
    private static List<Boolean> stopped(Player p) {
        // Slot 0 holds stone so the place and drop events have an item; all events use the block
        // at the player's feet.
        p.getInventory().setItem(0, new ItemStack(Material.STONE));
        Block block = p.getLocation().getBlock();
        List<Boolean> result = new ArrayList<>();
        for (Event e : List.of(new BlockBreakEvent(block, p), new BlockPlaceEvent(block, p), new PlayerDropItemEvent(p),
                new PlayerPickupItemEvent(p), new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK)))
            result.add(((Cancellable) call(e)).isCancelled());
        Location to = new Location(p.getWorld(), 9, 64, 9);
        // Movement counts as stopped when a listener replaced the destination, checked by identity
        // with the Location passed in.
        result.add(call(new PlayerMoveEvent(p, p.getLocation(), to)).getTo() != to);
        return result;
    }

    @Test
    void protectedPlayersTakeNoDamage() {
        Player god = server.join("God", true), lobby = server.join("Lobby", false);
        Player frozen = server.join("Frozen", false), plain = server.join("Walker", false);
        type(god, "/god");
        type(god, "/freeze Frozen");
        lobbyPlayers.add(lobby);
        for (Player p : List.of(god, lobby, frozen)) {
            // God, lobby and frozen players are all spared fall damage and attacks by another
            // player.
            assertTrue(call(new EntityDamageEvent(p, FALL, 4)).isCancelled());
            assertTrue(call(new EntityDamageByEntityEvent(plain, p, ENTITY_ATTACK, 4)).isCancelled());
        }
        // Protection covers being hit, not hitting: the god player's own attack goes through.
        assertFalse(call(new EntityDamageByEntityEvent(god, plain, ENTITY_ATTACK, 4)).isCancelled());
        FoodLevelChangeEvent hunger = call(new FoodLevelChangeEvent(god, 5));
        // Hunger is cancelled for the god player and the food level kept at 20.
        assertTrue(hunger.isCancelled() && hunger.getFoodLevel() == 20);

        assertTrue(call(new EntityDamageEvent(plain, VOID, 4)).isCancelled());
        // With the default world list, void damage is cancelled and the player sent to the spawn
        // at x 10.
        assertEquals(10, plain.getLocation().getX());
        List<String> worlds = settings.getConfig().getStringList("spawn.void_teleport_worlds");
        settings.getConfig().set("spawn.void_teleport_worlds", List.of("nether"));
        plain.teleport(new Location(plain.getWorld(), 0, -70, 0));
        boolean cancelled = call(new EntityDamageEvent(plain, VOID, 4)).isCancelled();
        // The list is set back before asserting, so a failure can't leave nether as the only world
        // for later tests.
        settings.getConfig().set("spawn.void_teleport_worlds", worlds);
        assertFalse(cancelled);
        // Outside the listed worlds the damage goes through and the player stays at x 0.
        assertEquals(0, plain.getLocation().getX());
    }

    @Test
    void frozenAndNoBuildCannotAct() {
        Player staff = server.join("Guard", true), frozen = server.join("Still", false, "essentials.god");
        Player builder = server.join("Builder", false, "essentials.build");
        type(staff, "/freeze Still");
        type(builder, "/build");
        // Order is break, place, drop, pick up, interact, move: a frozen player may still
        // interact, a no-build player may still move.
        assertEquals(List.of(true, true, true, true, false, true), stopped(frozen));
        assertEquals(List.of(true, true, true, true, true, false), stopped(builder));
        type(frozen, "/god");
        // A frozen player can't switch god mode on, even with essentials.god.
        assertFalse(godModePlayers.contains(frozen));
        type(staff, "/freeze Still");
        // Once unfrozen nothing is stopped, and /god then works.
        assertEquals(List.of(false, false, false, false, false, false), stopped(frozen));
        type(frozen, "/god");
        assertTrue(godModePlayers.contains(frozen));
    }

    @Test
    void chatFormatsLimitsAndRedirects() {
        List<String> console = server.getConsoleSender().getMessages();
        Player staff = server.join("Boss", true), plain = server.join("Chatter", false, "essentials.coloredchat", "ess.coloredchat");
        type(plain, "&ahi <3");
        // With the coloured-chat permissions, & codes are applied and <3 becomes the heart
        // character.
        assertEquals("<Chatter> " + c("&ahi \u2764"), lastMessage(staff));
        server.chat(plain, "I :heart: it");
        assertEquals("<Chatter> I \u2764 it", lastMessage(staff));
        server.chat(plain, "again");
        // Sent straight after the previous line, "again" hits the message cooldown; {time} is the
        // configured value.
        assertEquals(config("chat.cooldown_message", "").replace("{time}", config("chat.cooldown_next_message", "")), lastMessage(plain));
        server.chat(plain, "/rules");
        server.chat(plain, "/help");
        // Two commands back to back trip the command cooldown on the second.
        assertEquals(config("chat.command_cooldown_message", "").replace("{time}", config("chat.cooldown_next_command", "")), lastMessage(plain));
        ticks(40);
        type(plain, "/PL list");
        assertEquals(config("blocked_commands.message", ""), lastMessage(plain));
        // The console warning names the player and adds the typed command in parentheses.
        assertTrue(console.contains(config("blocked_commands.warning_message", "Chatter") + " (/PL list)"));

        type(staff, "/sc");
        type(staff, "secret");
        assertEquals(config("chat.staffchat_prefix", "Boss") + c("&b secret"), lastMessage(staff));
        type(staff, "/sc");
        Player frozen = server.join("Cold", false);
        type(staff, "/freeze Cold");
        type(frozen, "help me");
        // A frozen player's chat goes to staff under the screenshare prefix.
        assertEquals(config("screenshare.frozen_chat_prefix", "Cold") + "help me", lastMessage(staff));
        type(staff, "/chat off");
        type(plain, "quiet");
        assertEquals(message("chat_is_disabled"), lastMessage(plain));
        // The refusal reaches Chatter exactly once, and staff can still talk while chat is off.
        assertEquals(1, Collections.frequency(plain.getMessages(), message("chat_is_disabled")));
        type(staff, "still here");
        assertEquals("<Boss> still here", lastMessage(plain));
        type(staff, "/chat on");
        // No staff chat, frozen chat or refused line ever reached Chatter.
        assertTrue(plain.getMessages().stream().noneMatch(m -> m.matches(".*(again|secret|help me|quiet)")));
    }

    @Test
    void cooldownsEndAtZeroAndRestart() {
        Player p = server.join("Quick", false), reader = server.join("Reader", false);
        // A zero cooldown lets the next message through a second later; the value is then set to
        // 2.
        settings.getConfig().set("chat.cooldown_next_message", 0);
        server.chat(p, "one");
        ticks(20);
        server.chat(p, "two");
        settings.getConfig().set("chat.cooldown_next_message", 2);
        assertEquals("<Quick> two", lastMessage(reader));
        Cooldown.cooldownHookAPI(p, Loader.getInstance(), 4);
        ticks(20);
        Cooldown.cooldownHookAPI(p, Loader.getInstance(), 4);
        ticks(20);
        // The second call restarts the count: 4, one second later 3, restarted to 4, one more
        // second gives 3.
        assertEquals(3, Cooldown.cooldownTimeHook.get(p));
    }

    @Test
    void chatPermissions() {
        Player half = server.join("Half", false, "essentials.coloredchat", "essentials.staffchat");
        Player staff = server.join("Helper", false, "essentials.staff"), plain = server.join("Other", false);
        type(half, "&ahi");
        assertEquals("<Half> " + c("&ahi"), lastMessage(plain));
        type(plain, "&ahi");
        // Half's colour code is applied, while Other, without the permission, has the & sent as
        // typed.
        assertEquals("<Other> &ahi", lastMessage(half));
        type(half, "/sc");
        type(half, "psst");
        // essentials.staffchat is enough to use /sc, and a player with essentials.staff receives
        // it while Other doesn't.
        assertEquals(config("chat.staffchat_prefix", "Half") + c("&b psst"), lastMessage(staff));
        assertFalse(lastMessage(plain).contains("psst"));
    }
}
