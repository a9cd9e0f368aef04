// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    /** Kept here for every event; only those that are Cancellable are cancelled, as on a real server. */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
