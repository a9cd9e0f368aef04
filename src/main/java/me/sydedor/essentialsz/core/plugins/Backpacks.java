/*
 * Keeps one in-memory inventory per player UUID as a backpack, loading it from the backpacks
 * configuration when the player joins and writing it back when they quit. A configured item is
 * placed in the player's inventory on join: a chest, or a player head when the server version
 * string contains 1.20. Right-clicking that item or trying to place it opens the stored inventory
 * instead. The static map is the shared state that every open, save and load goes through, so a
 * player's entry must exist before backpackPlayer or the quit save runs.
 */
package me.sydedor.essentialsz.core.plugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.events.EventListener;
import me.sydedor.essentialsz.core.utils.StellarSource;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Backpacks extends EventListener {

    public Backpacks(Loader core) {
        super(core);
    }

    private static String colorize(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    /**
     * Read once when the class loads; its version string chooses between the chest and the head
     * item in every handler.
     */
    private static final Server server = Bukkit.getServer();

    /**
     * Keyed by player UUID; the values are the live inventories players open, so changes made
     * in-game stay here until onPlayerLeave or saveEntryMaps writes them out.
     */
    public static final HashMap<UUID, Inventory> backpacks = new HashMap<>();

    @EventHandler
    public void setItemsOnJoin(PlayerJoinEvent e) {
        // The size must be a multiple of 9 for Bukkit to create the chest-style inventory.
        final int size = Loader.settings.getConfig().getInt("plugins.backpacks.size");
        final Inventory inv = Bukkit.createInventory(null, size, //The size of the inventory
                colorize(Loader.settings.getConfig().getString("plugins.backpacks.title"))); //The title of the inventory

        Player p = e.getPlayer();
        // Saved items are re-added with addItem, so they fill from the first free slot rather than
        // keeping their saved positions, and anything that does not fit is discarded.
        if (Loader.settings.getBackpacks().contains("BackPacks." + p.getUniqueId())) {
            for (String item : Loader.settings.getBackpacks().getConfigurationSection("BackPacks." + p.getUniqueId()).getKeys(false)) {
                inv.addItem(getItems(Loader.settings.getBackpacks().getConfigurationSection("BackPacks." + p.getUniqueId() + "." + item)));
            }
        }

        // Replaces any earlier inventory stored for this UUID.
        Backpacks.backpacks.put(p.getUniqueId(), inv);
    }

    public static void backpackPlayer(Player p) {
        // Opens the stored instance itself, so edits go straight into the map entry.
        p.openInventory(Backpacks.backpacks.get(p.getUniqueId()));
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e) {

        //BACKPACKS SAVE
        Loader.settings.getBackpacks().createSection("BackPacks." + e.getPlayer().getUniqueId());
        // Calling createSection on the player's path first replaces the previous section, so items
        // taken out no longer linger. Keys are consecutive letters over non-null slots only, so
        // items in slots 0, 4 and 9 are stored as a, b and c.
        char letter = 'a';

        for (ItemStack itemz : Backpacks.backpacks.get(e.getPlayer().getUniqueId())) {
            if (itemz != null)
                Backpacks.saveItem(Loader.settings.getBackpacks().createSection("BackPacks." + e.getPlayer().getUniqueId() + "." + letter++), itemz);
        }
        // Writes the backpacks file to disk; without this step the new sections exist only in
        // memory.
        Loader.settings.saveBackpacks();
    }

    @EventHandler
    public void onJoinBackpack(PlayerJoinEvent e) {        // ------------------- plugins.backpacks
        ItemStack backpack;
        ItemMeta meta;
        Player p = e.getPlayer();
        // Both settings must be true, and then either permission is enough.
        if (Loader.settings.getConfig().getBoolean("plugins.backpacks.enabled") && Loader.settings.getConfig().getBoolean("plugins.backpacks.use_head_onjoin")) {
            if (p.hasPermission("essentials.backpacks") || p.hasPermission("ess.backpacks")) {
                if (!server.getVersion().contains("1.20")) {
                    backpack = new ItemStack(Material.valueOf("CHEST"), 1);
                } else {
                    // Damage value 3 is passed along with the head material.
                    backpack = new ItemStack(Material.PLAYER_HEAD, 1, (short) 3);
                }
                if (!server.getVersion().contains("1.20")) {
                    meta = backpack.getItemMeta();
                } else {
                    meta = (SkullMeta) backpack.getItemMeta();
                }
                meta.setDisplayName(colorize(Loader.settings.getConfig().getString("plugins.backpacks.item_name")));
                List<String> lore = new ArrayList<>();
                for (String lorex : Loader.settings.getConfig().getStringList("plugins.backpacks.item_lore")) {
                    lore.add(colorize(lorex));
                }
                meta.setLore(lore);
                backpack.setItemMeta(meta);
                if (!server.getVersion().contains("1.20")) {
                    e.getPlayer().getInventory().setItem(Loader.settings.getConfig().getInt("plugins.backpacks.inventory_slot"), backpack);
                } else {
                    // The head and the configured texture go through StellarSource.getHead, and
                    // its return value is what lands in the slot.
                    e.getPlayer().getInventory().setItem(Loader.settings.getConfig().getInt("plugins.backpacks.inventory_slot"), StellarSource.getHead(backpack, Loader.settings.getConfig().getString("plugins.backpacks.head_texture")));
                }
            }
        }
    }

    /**
     * Prefers the full stack saved under "item" and only rebuilds a plain stack from "type" and
     * "amount" when that key is absent. For example, type DIAMOND with amount 5 gives five
     * diamonds with no meta.
     */
    public static ItemStack getItems(ConfigurationSection section) {
        return section.getItemStack("item", new ItemStack(Material.valueOf(section.getString("type")), section.getInt("amount")));
    }

    //Write every loaded backpack into the backpacks file sections
    public static void saveEntryMaps() {

        // Uses the same layout as onPlayerLeave but covers every loaded player. It does not call
        // saveBackpacks, so the file on disk changes only when something saves it afterwards.
        for (Map.Entry<UUID, Inventory> entry : backpacks.entrySet()) {

            Loader.settings.getBackpacks().createSection("BackPacks." + entry.getKey());

            char letter = 'a';

            for (ItemStack itemz : entry.getValue()) {

                if (itemz != null) {
                    saveItem(Loader.settings.getBackpacks().createSection("BackPacks." + entry.getKey() + "." + letter++), itemz);
                }
            }
        }
    }

    /**
     * Stores the type and amount beside the serialized stack so getItems has a fallback.
     */
    public static void saveItem(ConfigurationSection section, ItemStack itemz) {
        section.set("amount", itemz.getAmount());
        section.set("type", itemz.getType().name());
        section.set("item", itemz);
    }

    /**
     * Placing the backpack item is cancelled and opens the backpack instead. The item is matched
     * by material plus its exact colorized display name, and other items pass through untouched.
     */
    @EventHandler
    public void noPlaceItem(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        if (p.getItemInHand().getItemMeta().getDisplayName() != null && p.getItemInHand().getItemMeta() != null) {
            if (!server.getVersion().contains("1.20")) {
                if (e.getPlayer().getItemInHand().getType().equals(Material.valueOf("CHEST"))) {
                    if (!e.getPlayer().getItemInHand().getItemMeta().getDisplayName().equals(colorize(Loader.settings.getConfig().getString("plugins.backpacks.item_name")))) {
                        return;
                    }
                    e.setCancelled(true);
                    backpackPlayer(p);
                }
            } else {
                if (e.getPlayer().getItemInHand().getType().equals(Material.PLAYER_HEAD)) {
                    if (!e.getPlayer().getItemInHand().getItemMeta().getDisplayName().equals(colorize(Loader.settings.getConfig().getString("plugins.backpacks.item_name")))) {
                        return;
                    }
                    e.setCancelled(true);
                    backpackPlayer(p);
                }
            }
        }
    }

    /**
     * Right-clicking while holding the backpack item opens it. Left clicks, and items whose
     * material or display name differ, return early.
     */
    @EventHandler
    public void onClickBackpack(PlayerInteractEvent e) {
        if (e.getPlayer().getItemInHand().getItemMeta() == null || e.getPlayer().getItemInHand() == null || e.getPlayer().getItemInHand().getType().equals(Material.AIR) || e.getPlayer().getItemInHand().getItemMeta().getDisplayName() == null) {
            return;
        }
        if (!server.getVersion().contains("1.20")) {
            if (!e.getPlayer().getItemInHand().getType().equals(Material.valueOf("CHEST"))) {
                return;
            }
            if (e.getAction().equals(Action.LEFT_CLICK_AIR) || e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
                return;
            }
            if (!e.getPlayer().getItemInHand().getItemMeta().getDisplayName().equals(colorize(Loader.settings.getConfig().getString("plugins.backpacks.item_name")))) {
                return;
            }
            if (!e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                return;
            }
            backpackPlayer(e.getPlayer());
        } else {
            if (!e.getPlayer().getItemInHand().getType().equals(Material.PLAYER_HEAD)) {
                return;
            }
            if (e.getAction().equals(Action.LEFT_CLICK_AIR) || e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
                return;
            }
            if (!e.getPlayer().getItemInHand().getItemMeta().getDisplayName().equals(colorize(Loader.settings.getConfig().getString("plugins.backpacks.item_name")))) {
                return;
            }
            if (!e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                return;
            }
            backpackPlayer(e.getPlayer());
        }
    }

    /**
     * Builds an entry for each online player that has none yet, loading saved items the same way
     * as setItemsOnJoin. Players already in the map keep their live inventory, so unsaved changes
     * are not replaced.
     */
    public static void backpacksOnline() {
        if (server.getOnlinePlayers().size() == 0) {
            return;
        }
        server.getOnlinePlayers().forEach(jugador -> {
            if (Backpacks.backpacks.containsKey(jugador.getUniqueId())) {
                return;
            }
            final Inventory inv = Bukkit.createInventory(null, Loader.settings.getConfig().getInt("plugins.backpacks.size"), //The size of the inventory
                    colorize(Loader.settings.getConfig().getString("plugins.backpacks.title"))); //The title of the inventory
            if (Loader.settings.getBackpacks().contains("BackPacks." + jugador.getUniqueId())) {
                for (String item : Loader.settings.getBackpacks().getConfigurationSection("BackPacks." + jugador.getUniqueId()).getKeys(false)) {
                    inv.addItem(getItems(Loader.settings.getBackpacks().getConfigurationSection("BackPacks." + jugador.getUniqueId() + "." + item)));
                }
            }
            Backpacks.backpacks.put(jugador.getUniqueId(), inv);
        });
    }
}
