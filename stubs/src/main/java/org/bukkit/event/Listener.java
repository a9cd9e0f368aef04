// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.event;

public interface Listener {
}
