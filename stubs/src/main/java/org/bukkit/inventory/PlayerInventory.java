// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

/** A player's 36 slots, with the item in hand in slot 0, and the armour (boots, leggings, chestplate, helmet). */
public class PlayerInventory extends Inventory {
    private final ItemStack[] armor = new ItemStack[4];

    public PlayerInventory() {
        super(36, "Player");
    }

    public ItemStack getItemInHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        System.arraycopy(items, 0, armor, 0, armor.length);
    }

    public void setBoots(ItemStack boots) {
        armor[0] = boots;
    }

    public void setLeggings(ItemStack leggings) {
        armor[1] = leggings;
    }

    public void setChestplate(ItemStack chestplate) {
        armor[2] = chestplate;
    }

    public void setHelmet(ItemStack helmet) {
        armor[3] = helmet;
    }

    @Override
    public void clear() {
        super.clear();
        Arrays.fill(armor, null);
    }
}
