// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

/** An online player; it keeps what the server and plugins did with it so that a run or a test can read it back. */
public class Player extends Entity implements CommandSender, ProjectileSource {
    private final Server server;
    private final String name;
    private final boolean playedBefore;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<Player> hidden = new HashSet<>();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private boolean op, allowFlight, flying;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20;
    private float flySpeed = 0.1F, walkSpeed = 0.2F;
    private Inventory openInventory;
    private String kickMessage;
    private String[] title;

    /** A player of this name joining at the location; offline-mode servers derive the UUID from the name. */
    public Player(Server server, String name, Location location, boolean playedBefore) {
        super(EntityType.PLAYER, location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.server = server;
        this.name = name;
        this.playedBefore = playedBefore;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        messages.add(message);
        server.print(name, message);
    }

    /** Every message this player was sent, in order. */
    public List<String> getMessages() {
        return messages;
    }

    /** Ops have every permission; others only those given. */
    public boolean hasPermission(String name) {
        return op || permissions.contains(name);
    }

    public void addPermission(String name) {
        permissions.add(name);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        this.gameMode = mode;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // There is no range check here; Bukkit throws IllegalArgumentException for health below
        // zero or above the maximum.
        this.health = health;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int value) {
        this.foodLevel = value;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean flight) {
        this.allowFlight = flight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean value) {
        this.flying = value;
    }

    public float getFlySpeed() {
        return flySpeed;
    }

    public void setFlySpeed(float value) {
        if (value < -1 || value > 1) throw new IllegalArgumentException(value + " is not between -1 and 1");
        this.flySpeed = value;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float value) {
        if (value < -1 || value > 1) throw new IllegalArgumentException(value + " is not between -1 and 1");
        this.walkSpeed = value;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void openInventory(Inventory inventory) {
        this.openInventory = inventory;
    }

    /**
     * This is null until an inventory is opened; Bukkit returns an InventoryView instead, and
     * never null.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void hidePlayer(Player player) {
        hidden.add(player);
    }

    public void showPlayer(Player player) {
        hidden.remove(player);
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public boolean addPotionEffects(Collection<PotionEffect> effects) {
        effects.forEach(this::addPotionEffect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    /** Kicks the player: they leave the server with this message. */
    public void kickPlayer(String message) {
        kickMessage = message;
        server.quit(this);
    }

    public String getKickMessage() {
        return kickMessage;
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade and stay times are ignored here; Bukkit uses them, in ticks, to time the title.
        this.title = new String[]{title, subtitle};
    }

    /** The last title shown: the title and the subtitle. */
    public String[] getTitle() {
        return title;
    }

    /** No one fights on the stand-in server, so no player has a killer. */
    public Player getKiller() {
        return null;
    }

    /** The blocks from the eyes along the direction looked, up to the first that is not air (or transparent). */
    public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
        List<Block> blocks = new ArrayList<>();
        Location eye = getLocation();
        Vector d = eye.getDirection();
        // Sampling every half block can skip a block the ray only clips, which Bukkit's
        // block-by-block walk would list, and maxDistance is not capped at 120 as it is in Bukkit.
        for (double i = 0; i <= maxDistance; i += 0.5) {
            // 1.62 is a standing player's eye height, used in every pose; Bukkit uses the current
            // eye height, which is lower when sneaking.
            Block block = new Location(eye.getWorld(), eye.getX() + d.getX() * i, eye.getY() + 1.62 + d.getY() * i,
                    eye.getZ() + d.getZ() * i).getBlock();
            if (blocks.contains(block)) continue;
            blocks.add(block);
            if (block.getType() != Material.AIR && (transparent == null || !transparent.contains(block.getType()))) break;
        }
        return blocks;
    }
}
