/*
 * Checks player-state commands, item and inventory commands, and time and weather, each by reading
 * the changed state straight from the player, inventory or world and comparing the last message
 * with the configured text.
 */
package me.sydedor.essentialsz.core.commands;

import static me.sydedor.essentialsz.core.utils.StellarSource.c;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.ServerTest;
import me.sydedor.essentialsz.core.management.player.PlayerManager;
import me.sydedor.essentialsz.core.plugins.Backpacks;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class PlayerItemsWorldTest extends ServerTest {

    @Test
    void gameModesHealGodFlySpeedKillVanishFreezeAndBuild() {
        Player p = server.join("Stater", true), o = server.join("Other", false);
        String[] lines = {"gm 0", "gm 1", "gm 2", "gm 3", "gm s", "gm c", "gm ad", "gm spec", "gms", "gmc", "gma", "gmsp"};
        String[] keys = {"survival_changed", "creative_changed", "adventure_changed", "spectator_changed"};
        // Each command starts from the next mode along, so it must really change the mode; i % 4
        // picks both the expected mode and the message key. Example: i 5 is "gm c", starting at
        // values()[2] and expecting values()[1] with creative_changed.
        for (int i = 0; i < lines.length; i++) {
            p.setGameMode(GameMode.values()[(i + 1) % 4]);
            type(p, "/" + lines[i]);
            assertEquals(GameMode.values()[i % 4], p.getGameMode(), lines[i]);
            assertEquals(message(keys[i % 4]), lastMessage(p), lines[i]);
        }

        p.setHealth(3);
        p.setFoodLevel(4);
        o.setHealth(5);
        type(p, "/heal");
        type(p, "/heal Other");
        // Both heals bring the sender's health and food and the named player's health to 20.
        assertEquals(List.of(20.0, 20, 20.0), List.of(p.getHealth(), p.getFoodLevel(), o.getHealth()));
        p.setHealth(10);
        type(p, "/god");
        // Turning god mode on also heals to full.
        assertEquals(20.0, p.getHealth());
        assertEquals(message("godmode_enabled"), lastMessage(p));
        type(p, "/god");
        assertFalse(PlayerManager.godModePlayers.contains(p));

        type(p, "/fly");
        assertTrue(p.getAllowFlight() && p.isFlying());
        type(p, "/speed 5");
        // While flying, /speed sets the fly speed: 5 gives 0.5.
        assertEquals(0.5F, p.getFlySpeed(), 1e-6);
        assertEquals(message("speed_changed") + "0.05", lastMessage(p));
        type(p, "/speed 50");
        // 50 is beyond the top, so the speed is held at 1.
        assertEquals(1F, p.getFlySpeed(), 1e-6);
        type(p, "/fly");
        assertFalse(p.getAllowFlight() || p.isFlying());
        type(p, "/speed 5");
        assertEquals(1F, p.getWalkSpeed(), 1e-6);
        type(p, "/speed 50");
        assertEquals(message("fly_speed_changed") + "0.5", lastMessage(p));

        type(p, "/kill Other");
        // Killing sets both health and food to zero.
        assertEquals(List.of(0.0, 0), List.of(o.getHealth(), o.getFoodLevel()));
        assertEquals(message("you_killed_player").replace("{player}", "Other"), lastMessage(p));
        type(p, "/suicide");
        assertEquals(0.0, p.getHealth());

        type(p, "/vanish");
        assertFalse(o.canSee(p));
        // Vanish hides the player from others and adds invisibility as its only effect; the second
        // toggle undoes both.
        assertEquals(PotionEffectType.INVISIBILITY, p.getActivePotionEffects().iterator().next().getType());
        type(p, "/vanish");
        assertTrue(o.canSee(p) && p.getActivePotionEffects().isEmpty());

        List<String> frozen = Loader.settings.getConfig().getStringList("screenshare.frozen_player_messages");
        int every = Loader.settings.getConfig().getInt("screenshare.time");
        type(p, "/freeze Other");
        assertEquals(message("screenshare_player").replace("{player}", "Other"), lastMessage(p));
        int sent = o.getMessages().size();
        // screenshare.time is counted in ticks: after one interval the frozen player has received
        // the whole message list once, in order.
        ticks(every);
        assertEquals(sent + frozen.size(), o.getMessages().size());
        assertEquals(c(frozen.get(frozen.size() - 1)), lastMessage(o));
        type(p, "/freeze Other");
        sent = o.getMessages().size();
        // After unfreezing, two full intervals pass without a single message.
        ticks(2 * every);
        assertEquals(sent, o.getMessages().size());

        type(p, "/build");
        // For this op the first /build puts the player into the no-build set, hence
        // buildmode_disabled.
        assertTrue(PlayerManager.getNobuild().contains(p));
        assertEquals(message("buildmode_disabled"), lastMessage(p));
        type(p, "/build");
        assertFalse(PlayerManager.getNobuild().contains(p));
    }

    @Test
    void itemsAreRenamedRepairedStackedClearedAndInventoriesOpened() {
        Player p = server.join("Holder", true), o = server.join("Holdee", false);
        // A damaged sword, durability 100, so /repair has something to reset to 0.
        p.getInventory().setItem(0, new ItemStack(Material.DIAMOND_SWORD, 1, (short) 100));
        type(p, "/rename &bBlade");
        assertEquals(c("&bBlade"), p.getItemInHand().getItemMeta().getDisplayName());
        type(p, "/repair");
        assertEquals(0, p.getItemInHand().getDurability());
        p.getInventory().setItem(0, new ItemStack(Material.STONE, 3));
        type(p, "/stack");
        assertEquals(64, p.getItemInHand().getAmount());
        p.getInventory().setItem(0, new ItemStack(Material.ENDER_PEARL, 2));
        type(p, "/stack");
        // /stack fills to the item's own maximum: 64 for stone, 16 for ender pearls.
        assertEquals(16, p.getItemInHand().getAmount());

        type(p, "/invsee Holdee");
        // The opened view is expected to be Holdee's inventory object itself.
        assertSame(o.getInventory(), p.getOpenInventory());
        type(p, "/disposal");
        assertEquals(c(Loader.settings.getConfig().getString("disposal.title")), p.getOpenInventory().getTitle());
        type(p, "/backpack");
        // The backpack opened is the one kept per UUID in Backpacks.backpacks.
        assertSame(Backpacks.backpacks.get(p.getUniqueId()), p.getOpenInventory());

        o.getInventory().setItem(3, new ItemStack(Material.DIRT));
        type(p, "/clear Holdee");
        // Every slot must be empty after /clear with a name, and the sender gets the target
        // variant of the message.
        o.getInventory().forEach(item -> assertNull(item));
        assertEquals(message("inventory_cleared_target"), lastMessage(p));
        type(p, "/clear");
        p.getInventory().forEach(item -> assertNull(item));
        assertEquals(message("inventory_cleared"), lastMessage(p));
    }

    @Test
    void dayNightAndWeather() {
        Player p = server.join("Weatherman", true);
        World w = p.getWorld();
        type(p, "/night");
        assertEquals(13000, w.getTime());
        // Night sets the time to 13000 and the message ends with that number; day sets 1000.
        assertEquals(message("time_changed") + "13000", lastMessage(p));
        type(p, "/day");
        assertEquals(1000, w.getTime());
        // Each row holds the argument, expected storm, expected thunder and message key; one list
        // comparison checks all three outcomes.
        Object[][] cases = {{"rain", true, false, "weather_rain_set"}, {"thunder", true, true, "weather_thunder_set"}, {"clear", false, false, "weather_cleared"}};
        for (Object[] c : cases) {
            type(p, "/weather " + c[0]);
            assertEquals(List.of(c[1], c[2], message((String) c[3])), List.of(w.hasStorm(), w.isThundering(), lastMessage(p)));
        }
    }
}
