// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event implements Cancellable {
    private final Player player;

    public BlockPlaceEvent(Block block, Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
