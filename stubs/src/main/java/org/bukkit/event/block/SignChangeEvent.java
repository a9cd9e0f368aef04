// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class SignChangeEvent extends Event implements Cancellable {
    private final Player player;
    private final String[] lines;

    /**
     * The block is dropped here. In Bukkit the event keeps it and getBlock returns it.
     */
    public SignChangeEvent(Block block, Player player, String[] lines) {
        this.player = player;
        this.lines = lines;
    }

    public Player getPlayer() {
        return player;
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    public String[] getLines() {
        return lines;
    }
}
