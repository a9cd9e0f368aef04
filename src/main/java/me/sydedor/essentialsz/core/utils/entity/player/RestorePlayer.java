/*
 * Stores a player's inventory, armour and potion effects, and separately their location, in static
 * maps keyed by player name so they can be put back later. Inventory state is saved and restored
 * as one unit and cleared after a restore, while a saved location stays until it is overwritten.
 * The getters return the live maps, so changes made through them affect what a restore uses.
 */
package me.sydedor.essentialsz.core.utils.entity.player;

import java.util.Collection;
import java.util.HashMap;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.utils.StellarSource;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class RestorePlayer extends StellarSource {
    private static final HashMap<String, ItemStack[]> previousInventories = new HashMap<>();
    private static final HashMap<String, ItemStack[]> previousArmors = new HashMap<String, ItemStack[]>();
    private static final HashMap<String, Collection<PotionEffect>> previousPotionEffects = new HashMap<String, Collection<PotionEffect>>();
    private static final HashMap<String, Location> previousLocations = new HashMap<String, Location>();

    public static HashMap<String, ItemStack[]> getPreviousInventories() {
        return previousInventories;
    }

    public static HashMap<String, ItemStack[]> getPreviousArmors() {
        return previousArmors;
    }

    public static HashMap<String, Location> getPreviousLocations() {
        return previousLocations;
    }

    public static HashMap<String, Collection<PotionEffect>> getPreviousPotionEffects() {
        return previousPotionEffects;
    }

    public static void saveCurrentInventory(final Player p) {
        // A player whose inventory array has no slots is not saved, which leaves any earlier
        // snapshot in place.
        if (p.getInventory().getContents().length == 0)return;
        final ItemStack[] contents = p.getInventory().getContents();
        final ItemStack[] armorcontents = p.getInventory().getArmorContents();
        final Collection<PotionEffect> potionEffects = p.getActivePotionEffects();
        // All three maps are written together, which lets the restore check only the inventory
        // map.
        getPreviousInventories().put(p.getName(), contents);
        getPreviousArmors().put(p.getName(), armorcontents);
        getPreviousPotionEffects().put(p.getName(), potionEffects);
    }

    public static void restorePreviousInventory(final Player p) {
        if (!getPreviousInventories().containsKey(p.getName())) {
            p.sendMessage(c(Loader.settings.getMessages().getString("error.noPreviousInventory")));
            return;
        }
        final ItemStack[] contents = getPreviousInventories().get(p.getName());
        final ItemStack[] armorcontents = getPreviousArmors().get(p.getName());
        final Collection<PotionEffect> potionEffects = getPreviousPotionEffects().get(p.getName());

        p.getInventory().setContents(contents);
        p.getInventory().setArmorContents(armorcontents);
        // Current effects are removed first, so the player ends with exactly the saved set instead
        // of a mix.
        p.getActivePotionEffects().forEach(effect -> p.removePotionEffect(effect.getType()));
        p.addPotionEffects(potionEffects);

        // Clearing the snapshot makes a second restore report noPreviousInventory until the next
        // save.
        getPreviousPotionEffects().remove(p.getName());
        getPreviousInventories().remove(p.getName());
        getPreviousArmors().remove(p.getName());
    }

    public static void savePreviousLocation(final Player p) {
        final World w = p.getWorld();
        final double x = p.getLocation().getX();
        final double y = p.getLocation().getY();
        final double z = p.getLocation().getZ();
        final float yaw = p.getLocation().getYaw();
        final float pitch = p.getLocation().getPitch();
        // Saved as a new Location built from the player's current world, coordinates and facing.
        final Location loc = new Location(w, x, y, z, yaw, pitch);
        previousLocations.put(p.getName(), loc);
    }

    public static void restorePreviousLocation(final Player p) {
        if (previousLocations.containsKey(p.getName())) {
            // The entry is kept after teleporting, so repeated calls return the player to the same
            // place.
            final Location previousLocation = previousLocations.get(p.getName());
            p.teleport(previousLocation);
        } else p.sendMessage(c(Loader.settings.getMessages().getString("error.noPreviousLocation")));
    }
}
