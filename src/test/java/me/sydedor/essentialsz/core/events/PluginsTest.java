/*
 * Tests the hook, ender pearl rider, coloured sign, special mob, restore player and backpack
 * features by firing events or commands on the shared server and checking what the plugin left
 * behind. All tests share the plugin's settings config and the static Backpacks.backpacks map. A
 * test that turns a config switch off always sets it back before its assertions, so a failing
 * assert cannot leave the switch off for later tests.
 */
package me.sydedor.essentialsz.core.events;

import static me.sydedor.essentialsz.core.Loader.settings;
import static me.sydedor.essentialsz.core.utils.StellarSource.c;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.FALL;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.sydedor.essentialsz.core.ServerTest;
import me.sydedor.essentialsz.core.plugins.Backpacks;
import me.sydedor.essentialsz.core.utils.StellarSource;
import me.sydedor.essentialsz.core.utils.entity.player.RestorePlayer;

import org.bukkit.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;
import org.bukkit.potion.*;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class PluginsTest extends ServerTest {

    /**
     * Permission nodes for one feature; a player gets all of them or just one, to show that any
     * single node is enough.
     */
    private static final String[] PACK = {"essentials.backpacks", "ess.backpacks"};
    private static final String[] HOOK = {"essentials.hookapi", "ess.hookapi", "essentials.grapplinghook", "ess.grapplinghook"};
    private static final String[] RIDER = {"essentials.epr", "essentials.enderpearlrider", "ess.epr", "ess.enderpearlrider"};
    /**
     * The zero velocity that a cast returns when the plugin refuses to launch the hook.
     */
    private static final List<Double> STILL = List.of(0.0, 0.0, 0.0);

    /**
     * Listeners run synchronously inside callEvent, so the returned event already carries any
     * cancellation or rewritten fields.
     */
    private static <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    // the player looks up at an angle and casts a fishing rod; the hook's velocity
    private static List<Double> cast(Player p) {
        // Each cast starts from the same spot, yaw 30 and pitch -20, so hook velocities from
        // different casts can be compared with equals.
        p.teleport(new Location(p.getWorld(), 0, 64, 40, 30, -20));
        return xyz(call(new ProjectileLaunchEvent(new Projectile(EntityType.FISHING_HOOK, p.getLocation(), p))).getEntity().getVelocity());
    }

    private static List<Double> xyz(Vector v) {
        return List.of(v.getX(), v.getY(), v.getZ());
    }

    /**
     * Slots holding null are skipped, so removing an item shortens the list instead of leaving a
     * gap.
     */
    private static List<String> contents(Player p) {
        List<String> items = new ArrayList<>();
        for (ItemStack item : Backpacks.backpacks.get(p.getUniqueId()))
            if (item != null) items.add(item.getType() + " x" + item.getAmount());
        return items;
    }

    @Test
    void hookLaunchesWithCooldown() {
        // Read in seconds: the wait below is 20 ticks per second of cooldown.
        int cooldown = settings.getConfig().getInt("plugins.hook_api.cooldown");
        Player p = server.join("Hooker", false, HOOK);
        ticks(40);
        List<Double> along = cast(p);
        // With yaw 30 and pitch -20, getDirection gives about (-0.470, 0.342, 0.814); times 4 that
        // is about (-1.879, 1.368, 3.255).
        assertEquals(xyz(p.getLocation().getDirection().multiply(4)), along);
        ticks(5);
        // After 5 ticks the player moves with the hook's launch velocity.
        assertEquals(along, xyz(p.getVelocity()));
        // Only the first fall after a pull is cancelled; the same fall a second time goes through.
        assertTrue(call(new EntityDamageEvent(p, FALL, 5)).isCancelled());
        assertFalse(call(new EntityDamageEvent(p, FALL, 5)).isCancelled());
        ticks(20);
        // 25 ticks after the first cast the cooldown still blocks a cast.
        assertEquals(STILL, cast(p));
        // One second has passed, so the message shows cooldown - 1; with a cooldown of 5 it reads
        // 4.
        assertEquals(message("hookapi_nextusage").replace("{time}", "" + (cooldown - 1)), lastMessage(p));
        ticks(20 * cooldown);
        // After the full cooldown more ticks the cast gives the same velocity as the first.
        assertEquals(along, cast(p));
    }

    @Test
    void hookPermissionsSwitchAndOps() {
        // An op casts with no explicit permission nodes.
        Player op = server.join("HookOp", true);
        List<Double> along = cast(op);
        assertNotEquals(STILL, along);
        // An immediate second cast is blocked even for an op.
        assertEquals(STILL, cast(op));
        ticks(15);
        // Here 15 ticks are enough for the op to cast again, while the plain player above was
        // still blocked after 25.
        assertEquals(along, cast(op));
        // Only the last HOOK node is given.
        assertNotEquals(STILL, cast(server.join("HookOne", false, HOOK[3])));
        assertEquals(STILL, cast(server.join("HookNone", false)));
        // With the feature switched off, even a player with every node gets a still hook.
        settings.getConfig().set("plugins.hook_api.enabled", false);
        List<Double> off = cast(server.join("HookOff", false, HOOK));
        settings.getConfig().set("plugins.hook_api.enabled", true);
        assertEquals(STILL, off);
    }

    @Test
    void pearlCarriesThrower() {
        Player rider = server.join("Rider", false, RIDER);
        ticks(40);
        Projectile pearl = call(new ProjectileLaunchEvent(new EnderPearl(rider.getLocation(), rider))).getEntity();
        ticks(5);
        // Five ticks after launch the thrower rides the pearl.
        assertSame(rider, pearl.getPassenger());
        assertFalse(pearl.isDead());
        // Once the rider gets off, the pearl is dead within one tick.
        pearl.eject();
        ticks(1);
        assertTrue(pearl.isDead());
        // This pearl has no shooter and no launch event is fired for it, so nothing mounts it.
        Projectile stray = new EnderPearl(rider.getLocation(), null);
        ticks(41);
        assertNull(stray.getPassenger());
        // As with the hook, only the first fall after riding is cancelled.
        assertTrue(call(new EntityDamageEvent(rider, FALL, 5)).isCancelled());
        assertFalse(call(new EntityDamageEvent(rider, FALL, 5)).isCancelled());

        // One player has a single node, one has none, and one has every node but gets its pearl
        // while the feature is off.
        Player one = server.join("RiderOne", false, RIDER[1]), none = server.join("RiderNone", false), off = server.join("RiderOff", false, RIDER);
        one.teleport(new Location(one.getWorld(), 200, 64, 0));
        none.teleport(new Location(none.getWorld(), 250, 64, 0));
        off.teleport(new Location(off.getWorld(), 300, 64, 0));
        Projectile onePearl = call(new ProjectileLaunchEvent(new EnderPearl(one.getLocation(), one))).getEntity();
        Projectile nonePearl = call(new ProjectileLaunchEvent(new EnderPearl(none.getLocation(), none))).getEntity();
        // The switch is off only while the last pearl is launched, so this shows the check happens
        // at launch.
        settings.getConfig().set("plugins.enderpearlrider", false);
        Projectile offPearl = call(new ProjectileLaunchEvent(new EnderPearl(off.getLocation(), off))).getEntity();
        settings.getConfig().set("plugins.enderpearlrider", true);
        ticks(41);
        // Only the player with a single node rides.
        assertSame(one, onePearl.getPassenger());
        assertNull(nonePearl.getPassenger());
        assertNull(offPearl.getPassenger());
    }

    @Test
    void coloredSigns() {
        // Each line carries a different & colour code.
        String[] lines = {"&aOne", "&bTwo", "&cThree", "&dFour"};
        Player both = server.join("SignBoth", false, "essentials.coloredsigns", "ess.coloredsigns"), half = server.join("SignHalf", false, "ess.coloredsigns");
        // Each event gets its own copy, so a listener that rewrites the lines cannot change lines,
        // which later assertions expect unchanged; the expected text is StellarSource.c applied to
        // each line.
        assertArrayEquals(Arrays.stream(lines).map(StellarSource::c).toArray(), call(new SignChangeEvent(null, both, lines.clone())).getLines());
        // The ess. node alone is enough.
        assertArrayEquals(Arrays.stream(lines).map(StellarSource::c).toArray(), call(new SignChangeEvent(null, half, lines.clone())).getLines());
        // Without a permission the lines stay as typed.
        assertArrayEquals(lines, call(new SignChangeEvent(null, server.join("SignNone", false), lines.clone())).getLines());
        settings.getConfig().set("signs.colored_signs", false);
        String[] off = call(new SignChangeEvent(null, both, lines.clone())).getLines();
        settings.getConfig().set("signs.colored_signs", true);
        assertArrayEquals(lines, off);
    }

    @Test
    void specialMobsExplode() {
        FileConfiguration config = settings.getConfig();
        World world = server.getWorld("world");
        Location blast = new Location(world, 5, 64, 5), hit = new Location(world, 8, 64, 8);
        Player archer = server.join("Archer", true);
        // Each round fires the same four events; rounds run off, on, off.
        for (boolean on : new boolean[]{false, true, false}) {
            config.set("special_mobs.creeper.increase_explosion", on);
            config.set("special_mobs.skeleton.explosive_arrows", on);
            call(new EntityExplodeEvent(new Creeper(blast), blast));
            call(new EntityExplodeEvent(archer, blast));
            call(new ProjectileHitEvent(new Projectile(EntityType.ARROW, hit, new Skeleton(blast))));
            call(new ProjectileHitEvent(new Projectile(EntityType.ARROW, hit, archer)));
        }
        // Exactly two explosions are expected: a creeper blast and a skeleton arrow, only from the
        // round with both switches on. The player's explosion and the player's arrow add none.
        assertEquals(List.of(new World.Explosion(blast, config.getInt("special_mobs.creeper.increasement")),
                new World.Explosion(hit, config.getInt("special_mobs.skeleton.increasement"))), world.getExplosions());
    }

    @Test
    void restorePlayer() {
        Player p = server.join("Restored", false);
        p.getInventory().setItem(4, new ItemStack(Material.DIRT, 7));
        p.getInventory().setHelmet(new ItemStack(Material.PLAYER_HEAD));
        p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 1));
        // Saves slot 4, the helmet and the potion effect; the next two lines wipe them so the
        // restore has to bring them back.
        RestorePlayer.saveCurrentInventory(p);
        p.getInventory().clear();
        p.removePotionEffect(PotionEffectType.SPEED);
        RestorePlayer.restorePreviousInventory(p);
        assertEquals(7, p.getInventory().getItem(4).getAmount());
        // Armour index 3 is the helmet slot.
        assertEquals(Material.PLAYER_HEAD, p.getInventory().getArmorContents()[3].getType());
        assertEquals(PotionEffectType.SPEED, p.getActivePotionEffects().iterator().next().getType());
        // The first restore used up the saved inventory, so a second one reports an error.
        RestorePlayer.restorePreviousInventory(p);
        assertEquals(message("error.noPreviousInventory"), lastMessage(p));
        // Built directly instead of through server.join, so no join event fires for it.
        Player stranger = new Player(server, "Stranger", p.getLocation(), false);
        RestorePlayer.restorePreviousLocation(stranger);
        assertEquals(message("error.noPreviousLocation"), lastMessage(stranger));
    }

    @Test
    void backpackOpensAndKeepsContents() throws Exception {
        Player p = server.join("Packer", false, PACK);
        // On join the backpack head goes into the configured slot, named with the
        // colour-translated item_name.
        ItemStack head = p.getInventory().getItem(settings.getConfig().getInt("plugins.backpacks.inventory_slot"));
        assertEquals(Material.PLAYER_HEAD, head.getType());
        assertEquals(c(settings.getConfig().getString("plugins.backpacks.item_name")), head.getItemMeta().getDisplayName());

        // One backpack inventory per player UUID; each way of opening it below must show this same
        // instance.
        Inventory backpack = Backpacks.backpacks.get(p.getUniqueId());
        p.getInventory().setItem(0, head);
        call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR));
        assertSame(backpack, p.getOpenInventory());
        // Closes the backpack so the next route is tested on its own.
        p.openInventory(null);
        // Placing the head as a block is cancelled and opens the backpack instead.
        assertTrue(call(new BlockPlaceEvent(p.getLocation().getBlock(), p)).isCancelled());
        assertSame(backpack, p.getOpenInventory());
        p.openInventory(null);
        type(p, "/backpack");
        assertSame(backpack, p.getOpenInventory());

        backpack.addItem(new ItemStack(Material.DIAMOND_SWORD), new ItemStack(Material.DIRT, 5));
        // Quitting and joining again must keep the contents.
        server.quit(p);
        p = server.join("Packer", false, PACK);
        assertEquals(List.of("DIAMOND_SWORD x1", "DIRT x5"), contents(p));
        // Emptying slot 0 must also persist, leaving only the dirt.
        Backpacks.backpacks.get(p.getUniqueId()).setItem(0, null);
        server.quit(p);
        p = server.join("Packer", false, PACK);
        assertEquals(List.of("DIRT x5"), contents(p));

        // Stone with durability 2 and a display name, to check that both survive a full reload.
        ItemStack rock = new ItemStack(Material.STONE, 3, (short) 2);
        rock.getItemMeta().setDisplayName("Rock");
        Backpacks.backpacks.get(p.getUniqueId()).addItem(rock);
        // Disabling the plugins and loading it again makes the backpack come back from storage,
        // not from memory.
        server.getPluginManager().disablePlugins();
        Backpacks.backpacks.clear(); // a reload loads the plugin's classes afresh
        server.loadPlugin();
        assertEquals(List.of("DIRT x5", "STONE x3"), contents(p));
        // Read back from the reloaded inventory, so name and durability come from what was saved.
        rock = Backpacks.backpacks.get(p.getUniqueId()).getItem(1);
        assertEquals("Rock", rock.getItemMeta().getDisplayName());
        assertEquals(2, rock.getDurability());
    }

    @Test
    void joinOnAReleaseWithoutPatchNumber() {
        // A version without a patch number; join must still work.
        server.setBukkitVersion("1.20-R0.1-SNAPSHOT");
        Player p = server.join("Release", false, PACK);
        // Reset right after join so later tests see the default version.
        server.setBukkitVersion("1.20.1-R0.1-SNAPSHOT");
        // The join still set a title and gave the head.
        assertNotNull(p.getTitle());
        assertEquals(Material.PLAYER_HEAD, p.getInventory().getItem(settings.getConfig().getInt("plugins.backpacks.inventory_slot")).getType());
    }

    @Test
    void backpackPermissionsAndSwitches() {
        int slot = settings.getConfig().getInt("plugins.backpacks.inventory_slot");
        // One player has only the ess. node, the other has none.
        Player half = server.join("PackHalf", false, "ess.backpacks"), none = server.join("PackNone", false);
        assertEquals(Material.PLAYER_HEAD, half.getInventory().getItem(slot).getType());
        assertNull(none.getInventory().getItem(slot));
        type(half, "/backpack");
        assertSame(Backpacks.backpacks.get(half.getUniqueId()), half.getOpenInventory());
        // Without permission the command opens nothing.
        type(none, "/backpack");
        assertNull(none.getOpenInventory());

        // With heads off a permitted player gets no head.
        settings.getConfig().set("plugins.backpacks.use_head_onjoin", false);
        Player noHead = server.join("PackNoHead", false, PACK);
        settings.getConfig().set("plugins.backpacks.use_head_onjoin", true);
        // With the feature off, join gives no head and the command is refused with an error
        // message.
        settings.getConfig().set("plugins.backpacks.enabled", false);
        Player off = server.join("PackOff", false, PACK);
        type(off, "/backpack");
        settings.getConfig().set("plugins.backpacks.enabled", true);
        assertNull(noHead.getInventory().getItem(slot));
        assertNull(off.getInventory().getItem(slot));
        assertNull(off.getOpenInventory());
        assertEquals(message("error.backpacks_disabled"), lastMessage(off));
    }
}
