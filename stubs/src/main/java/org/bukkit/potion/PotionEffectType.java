// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
