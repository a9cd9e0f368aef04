// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private String message;
    private final Set<Player> recipients;

    /**
     * The async flag is ignored here. In Bukkit it sets whether the event reports itself as
     * asynchronous.
     */
    public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> recipients) {
        super(who);
        this.message = message;
        this.recipients = recipients;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Set<Player> getRecipients() {
        return recipients;
    }
}
