// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit;

public enum Material {
    AIR(64), STONE(64), DIRT(64), OAK_SIGN(16), CHEST(64), ENDER_PEARL(16), FISHING_ROD(1), DIAMOND_SWORD(1),
    PLAYER_HEAD(64), WRITTEN_BOOK(16);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
