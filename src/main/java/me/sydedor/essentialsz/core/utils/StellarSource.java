/*
 * Shared helpers that the plugin's classes inherit: static scheduler and server handles, a global
 * chat flag, '&' colour translation, spawn lookup and teleport from the locations store, config
 * reloading, and textured skull creation. Spawn data comes from a Spawn section holding world, x,
 * y and z, with yaw and pitch stored as strings. getHead picks one of two reflective ways to
 * attach a texture, chosen by the minor number of the running Bukkit version.
 */
package me.sydedor.essentialsz.core.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.sun.istack.internal.NotNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

import me.sydedor.essentialsz.core.Loader;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitScheduler;

public class StellarSource {
    /**
     * Read once, when the class is first loaded, from Bukkit's static accessors.
     */
    public static BukkitScheduler sh = Bukkit.getScheduler();
    public static Server server = Bukkit.getServer();
    public static boolean is_chat_enabled = true;/*Chat ON or OFF*/

    /**
     * Turns '&' codes into Minecraft colour codes, so "&aHi" becomes a green "Hi"; an '&' followed
     * by a character that is not a code stays as typed.
     */
    public static String c(String msg){
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    public static void teleportToSpawn(final Player p) {
        // Without a Spawn section the player is not moved; the console is always told, and the
        // player only when they hold essentials.staff.
        if (Loader.settings.getLocations().getConfigurationSection("Spawn") == null) {
            Bukkit.getConsoleSender().sendMessage(c(Loader.settings.getMessages().getString("error.spawnNotFound")));
            Bukkit.getConsoleSender().sendMessage(c("&fThis player wont be teleported to spawn."));
            if (!p.hasPermission("essentials.staff")) return;
            p.sendMessage(c(Loader.settings.getMessages().getString("error.spawnNotFound")));
        }else {
            final World w = Bukkit.getWorld(Loader.settings.getLocations().getString("Spawn.world"));
            final double x = Loader.settings.getLocations().getDouble("Spawn.x");
            final double y = Loader.settings.getLocations().getDouble("Spawn.y");
            final double z = Loader.settings.getLocations().getDouble("Spawn.z");
            // Yaw and pitch are read as strings and parsed, so a missing or non-numeric value
            // throws here before any teleport happens.
            final float yw = Float.parseFloat(Loader.settings.getLocations().getString("Spawn.yaw"));
            final float pt = Float.parseFloat(Loader.settings.getLocations().getString("Spawn.pitch"));
            p.teleport(new Location(w, x, y, z, yw, pt));
            // The confirmation is sent only when the teleport_spawn_message toggle is on.
            if (!Loader.settings.getConfig().getBoolean("spawn.command.teleport_spawn_message.enabled")) return;
            p.sendMessage(c(Loader.settings.getConfig().getString("spawn.command.teleport_spawn_message.message")));
        }
    }

    /**
     * Reloads the main config, homes, locations and languages in that order, then confirms to the
     * sender with the reloaded_successfully message.
     */
    public void reloadConfigs(CommandSender sender){
        Loader.settings.reloadConfig();
        Loader.settings.reloadHomes();
        Loader.settings.reloadLocations();
        Loader.settings.reloadLanguages();
        sender.sendMessage(c(Loader.settings.getMessages().getString("reloaded_successfully")));
    }

    /**
     * Builds the same Location as teleportToSpawn but does not check that the Spawn section
     * exists; Bukkit.getWorld returns null when the named world is not loaded.
     */
    public static Location getSpawnLocation(){
        final World w = Bukkit.getWorld(Loader.settings.getLocations().getString("Spawn.world"));
        final double x = Loader.settings.getLocations().getDouble("Spawn.x");
        final double y = Loader.settings.getLocations().getDouble("Spawn.y");
        final double z = Loader.settings.getLocations().getDouble("Spawn.z");
        final float yw = Float.parseFloat(Loader.settings.getLocations().getString("Spawn.yaw"));
        final float pt = Float.parseFloat(Loader.settings.getLocations().getString("Spawn.pitch"));
        return new Location(w, x, y, z, yw, pt);
    }

    @NotNull
    private static int getServerVersion() {
        // Takes the minor version from the Bukkit version string: for "1.14-X", splitting on "-"
        // gives "1.14", then splitting on "." gives "14", so 14 is returned.
        return Integer.parseInt(Bukkit.getServer().getBukkitVersion().split("-")[0].split("\\.")[1]);
    }

    /* get head item with server version checker */
    public static ItemStack getHead(ItemStack headItem, String texture) {
        // Minor versions above 13 set a GameProfile on the skull meta; older ones edit the item's
        // NBT through server internals.
        if(getServerVersion() > 13) {
            // 1.14 up
            final SkullMeta headMeta = (SkullMeta) headItem.getItemMeta();
            GameProfile profile = new GameProfile(UUID.randomUUID(), null);
            profile.getProperties().put("textures", new Property("textures", texture));
            try {
                // setProfile is looked up on the runtime meta class and forced accessible; if that
                // fails, the stack trace is printed and the head is still returned, without the
                // texture.
                Method mtd = headMeta.getClass().getDeclaredMethod("setProfile", GameProfile.class);
                mtd.setAccessible(true);
                mtd.invoke(headMeta, profile);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ex) {
                ex.printStackTrace();
            }

            headItem.setItemMeta(headMeta);
            return headItem;
        } else {
            // 1.13 down
            try {
                // The fourth dot-separated segment of the server class's package name is the
                // CraftBukkit version segment, used to build the internal class names below.
                String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
                Class<?> craftItemStackClass = Class.forName("org.bukkit.craftbukkit." + version + ".inventory.CraftItemStack");
                Method asNMSCopyMethod = craftItemStackClass.getMethod("asNMSCopy", ItemStack.class);
                // The NBT edits are made on this internal copy, so they reach the caller only
                // through the asBukkitCopy result at the end.
                Object nmsItemStack = asNMSCopyMethod.invoke(null, headItem);
                Class<?> nbtTagCompoundClass = Class.forName("net.minecraft.server." + version + ".NBTTagCompound");

                Method hasTagMethod = nmsItemStack.getClass().getMethod("hasTag");
                Object nbtTag = hasTagMethod.invoke(nmsItemStack);
                if (nbtTag == null) nbtTagCompoundClass.newInstance();

                Method getTagMethod = nmsItemStack.getClass().getMethod("getTag");
                Object tag = getTagMethod.invoke(nmsItemStack);
                if (tag == null) tag = nbtTagCompoundClass.newInstance();

                Class<?> nbtTagListClass = Class.forName("net.minecraft.server." + version + ".NBTTagList");
                Object textures = nbtTagListClass.newInstance();

                Class<?> nbtTagStringClass = Class.forName("net.minecraft.server." + version + ".NBTTagString");
                Constructor<?> nbtTagStringConstructor = nbtTagStringClass.getConstructor(String.class);
                Object texturesObjeto = nbtTagStringConstructor.newInstance(texture);

                // Builds SkullOwner { Id: texture, Properties { textures: [texture] } } and stores
                // it on the item's tag.
                textures.getClass().getMethod("add", nbtTagStringClass).invoke(textures, texturesObjeto);

                Object prop = nbtTagCompoundClass.newInstance();
                prop.getClass().getMethod("set", String.class, nbtTagListClass).invoke(prop, "textures", textures);

                Object skullOwnerCompound = nbtTagCompoundClass.newInstance();
                skullOwnerCompound.getClass().getMethod("set", String.class, Class.forName("net.minecraft.server." + version + ".NBTBase")).invoke(skullOwnerCompound, "Properties", prop);
                skullOwnerCompound.getClass().getMethod("setString", String.class, String.class).invoke(skullOwnerCompound, "Id", texture);

                tag.getClass().getMethod("set", String.class, Class.forName("net.minecraft.server." + version + ".NBTBase")).invoke(tag, "SkullOwner", skullOwnerCompound);
                nmsItemStack.getClass().getMethod("setTag", nbtTagCompoundClass).invoke(nmsItemStack, tag);

                Method asBukkitCopyMethod = craftItemStackClass.getMethod("asBukkitCopy", nmsItemStack.getClass());
                return (ItemStack) asBukkitCopyMethod.invoke(null, nmsItemStack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when the legacy reflective path throws; the caller then gets an AIR item
        // instead of a head.
        return new ItemStack(Material.AIR);
    }
}
