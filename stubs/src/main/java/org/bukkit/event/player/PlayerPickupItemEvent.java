// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerPickupItemEvent extends PlayerEvent implements Cancellable {

    /**
     * Unlike Bukkit, this takes no item and no remaining count.
     */
    public PlayerPickupItemEvent(Player player) {
        super(player);
    }
}
