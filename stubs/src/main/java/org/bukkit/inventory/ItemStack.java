// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /** Air has no meta; a head has a skull meta and a written book a book meta. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        if (meta == null)
            meta = type == Material.PLAYER_HEAD ? new SkullMeta() : type == Material.WRITTEN_BOOK ? new BookMeta() : new ItemMeta();
        // Gives the stored meta object itself, so edits to it change this item without
        // setItemMeta; Bukkit instead hands out a copy on each call.
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        // Keeps the very object given and always reports true, where Bukkit stores a copy of the
        // meta.
        return true;
    }

    /** What a configuration file keeps of this item: its type, amount, damage, name and lore. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        map.put("damage", (int) durability);
        if (meta != null) {
            map.put("name", meta.getDisplayName());
            map.put("lore", meta.getLore());
        }
        return map;
    }

    public static ItemStack deserialize(ConfigurationSection section) {
        ItemStack item = new ItemStack(Material.valueOf(section.getString("type")), section.getInt("amount"), (short) section.getInt("damage"));
        if (section.contains("name")) item.getItemMeta().setDisplayName(section.getString("name"));
        if (section.contains("lore")) item.getItemMeta().setLore(section.getStringList("lore"));
        return item;
    }
}
