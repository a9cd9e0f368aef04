/*
 * Exercises homes, warps, spawn and the teleport commands with real coordinates, checking both the
 * player's position and the data files on disk. file() reads a file fresh each time, so its checks
 * prove a save happened rather than an in-memory change. The homes test disables and loads the
 * plugin again to show homes survive a restart.
 */
package me.sydedor.essentialsz.core.commands;

import static me.sydedor.essentialsz.core.utils.StellarSource.c;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.ServerTest;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.junit.jupiter.api.Test;

class PlacesTest extends ServerTest {

    /**
     * Coordinates as a list so one assertion compares all three exactly.
     */
    private static List<Double> xyz(Player p) {
        return List.of(p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ());
    }

    private static YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(Loader.getInstance().getDataFolder(), name));
    }

    @Test
    void homesAreSetUsedListedDeletedAndKeptAcrossARestart() throws Exception {
        Player p = server.join("Homer", false, "essentials.home");
        p.teleport(new Location(p.getWorld(), 10, 70, -5));
        type(p, "/sethome base");
        // The confirmation is fourth from last, three lines follow it.
        assertEquals(message("home_established").replace("{home}", "base"), p.getMessages().get(p.getMessages().size() - 4));
        p.teleport(new Location(p.getWorld(), 1, 2, 3));
        type(p, "/sethome mine");
        // Through command() there is no cooldown wait; the player must land back at the first
        // home's 10, 70, -5.
        assertTrue(command(p, "home base"));
        assertEquals(List.of(10.0, 70.0, -5.0), xyz(p));
        type(p, "/homes");
        // Names are joined by comma and space, with the period inside the replaced text.
        assertEquals(message("homesList").replace("{homes}", "base, mine."), lastMessage(p));
        type(p, "/delhome mine");
        assertEquals(message("home_deleted").replace("{home}", "mine"), lastMessage(p));
        assertNull(file("homes.yml").get("Homes.Homer.mine"));

        // Disabling and loading the plugin again rebuilds its state from the files, so /home base
        // working afterwards proves the home was saved.
        server.getPluginManager().disablePlugins();
        server.loadPlugin();
        type(p, "/home base");
        assertEquals(List.of(10.0, 70.0, -5.0), xyz(p));
        type(p, "/delhome base");
        type(p, "/homes");
        // With the last home deleted the list command reports that none are left.
        assertEquals(message("error.noAvailableHomes"), lastMessage(p));
    }

    @Test
    void warpsAreSetUsedListedAndDeleted() {
        Player p = server.join("Warper", true);
        p.teleport(new Location(p.getWorld(), 20, 65, 20));
        type(p, "/setwarp hub");
        assertEquals(message("warp_created").replace("{warp}", "hub"), lastMessage(p));
        // Warps are stored per name with separate coordinate keys, so hub's x is Warps.hub.x.
        assertEquals(20.0, file("warps.yml").getDouble("Warps.hub.x"));
        p.teleport(new Location(p.getWorld(), 0, 0, 0));
        assertTrue(command(p, "warp hub"));
        assertEquals(List.of(20.0, 65.0, 20.0), xyz(p));
        type(p, "/warplist");
        // Unlike the homes list, the period follows the template instead of sitting inside the
        // {warps} value.
        assertEquals(message("warpList").replace("{warps}", "hub") + ".", lastMessage(p));
        type(p, "/delwarp hub");
        assertEquals(message("warp_deleted").replace("{warp}", "hub"), lastMessage(p));
        assertNull(file("warps.yml").get("Warps.hub"));
        type(p, "/warplist");
        assertEquals(message("error.noAvailableWarps"), lastMessage(p));
    }

    @Test
    void spawnIsSetUsedAndDeleted() {
        Player p = server.join("Spawner", true);
        p.teleport(new Location(p.getWorld(), 100, 80, 100));
        type(p, "/setspawn");
        assertEquals(message("spawn_set_successfully"), lastMessage(p));
        assertEquals(80.0, file("locations.yml").getDouble("Spawn.y"));
        p.teleport(new Location(p.getWorld(), 0, 0, 0));
        type(p, "/spawn");
        assertEquals(List.of(100.0, 80.0, 100.0), xyz(p));
        type(p, "/delspawn");
        assertEquals(message("spawn_deleted_successfully"), lastMessage(p));
        type(p, "/spawn");
        assertEquals(message("error.spawnNotFound"), lastMessage(p));
        // A second /delspawn finds no spawn and gives the same error as /spawn.
        type(p, "/delspawn");
        assertEquals(message("error.spawnNotFound"), lastMessage(p));
        // Deleting the spawn leaves a single space under Spawn rather than removing the key, and
        // that value counts as no spawn.
        assertEquals(" ", file("locations.yml").get("Spawn"));
    }

    @Test
    void tpTphereTpallRtpTpdenyAndBack() {
        Player a = server.join("Tele", true), b = server.join("Port", true), c = server.join("Deny", true);
        b.teleport(new Location(b.getWorld(), 50, 70, 50));
        c.teleport(new Location(c.getWorld(), -50, 70, -50));
        type(a, "/tp Port");
        // assertSame: the teleported player is expected to share the very Location object of its
        // target.
        assertSame(b.getLocation(), a.getLocation());
        type(c, "/tphere Port");
        // /tphere by Deny brings Port to Deny.
        assertSame(c.getLocation(), b.getLocation());

        int sent = a.getMessages().size();
        Location before = a.getLocation();
        type(a, "/rtp");
        assertEquals(sent, a.getMessages().size());
        // /rtp sends no message, and either leaves Tele in place or puts it on some other player's
        // location.
        assertTrue(a.getLocation() == before || server.getOnlinePlayers().stream().anyMatch(o -> o != a && o.getLocation() == a.getLocation()));

        type(a, "/tpall");
        // After /tpall every online player, the sender included, shares the sender's location.
        server.getOnlinePlayers().forEach(o -> assertSame(a.getLocation(), o.getLocation()));
        assertEquals(message("tpall"), lastMessage(a));

        type(c, "/tpdeny");
        assertEquals(message("tpdeny_enabled"), lastMessage(c));
        Location far = new Location(c.getWorld(), 0, 90, 0);
        c.teleport(far);
        for (String line : new String[]{"/tp Deny", "/tphere Deny", "/tpa Deny"}) {
            type(a, line);
            // Each of the three teleport forms is refused with the same warning naming Deny.
            assertEquals(message("warnings.tpDenyEnabled").replace("{player}", "Deny"), lastMessage(a), line);
        }
        assertSame(far, c.getLocation());
        // Neither side moved: Deny is still at far and Tele never reached it.
        assertNotSame(far, a.getLocation());
        type(c, "/tpdeny");
        assertEquals(message("tpdeny_disabled"), lastMessage(c));

        type(a, "/back");
        assertEquals(List.of(0.5, 64.0, 0.5), xyz(a));
        a.teleport(new Location(a.getWorld(), 7, 8, 9));
        // A death event records the death spot, and the direct teleport to far afterwards doesn't
        // replace it as the /back target.
        server.getPluginManager().callEvent(new PlayerDeathEvent(a, null));
        a.teleport(far);
        type(a, "/back");
        assertEquals(List.of(7.0, 8.0, 9.0), xyz(a));
    }

    @Test
    void tpaIsAcceptedOrRunsOut() {
        Player asker = server.join("Asker", false, "essentials.tpa"), target = server.join("Target", false, "essentials.tpa");
        target.teleport(new Location(target.getWorld(), 30, 70, 30));
        type(asker, "/tpa Target");
        List<String> toTarget = Loader.settings.getConfig().getStringList("teleporting.tpa_messages.target");
        // The request's first configured line sits where the whole list begins, so the list is the
        // last lines Target got.
        assertEquals(c(toTarget.get(0)).replace("{player}", "Asker"), target.getMessages().get(target.getMessages().size() - toTarget.size()));
        type(target, "/tpaccept");
        assertSame(target.getLocation(), asker.getLocation());

        asker.teleport(new Location(asker.getWorld(), 0, 64, 0));
        type(asker, "/tpa Target");
        // tpaccept_time is in seconds; once it runs out Target is told the request expired.
        ticks(20 * Loader.settings.getConfig().getInt("teleporting.tpaccept_time"));
        assertEquals(message("tpa_expired").replace("{player}", "Asker"), lastMessage(target));
        type(target, "/tpaccept");
        assertEquals(message("error.noTpaRequests"), lastMessage(target));
        // The late /tpaccept finds nothing and Asker stays where it was put.
        assertEquals(List.of(0.0, 64.0, 0.0), xyz(asker));
    }
}
