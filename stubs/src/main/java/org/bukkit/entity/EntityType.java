// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ARROW, ENDER_PEARL, FISHING_HOOK, CREEPER, SKELETON
}
