// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

/** The server's console: it may do anything, and keeps what it was sent. */
public class ConsoleCommandSender implements CommandSender {
    private final Server server;
    private final List<String> messages = new ArrayList<>();

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    public void sendMessage(String message) {
        messages.add(message);
        server.print(getName(), message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public String getName() {
        return "CONSOLE";
    }

    public boolean hasPermission(String name) {
        return true;
    }

    public boolean isOp() {
        return true;
    }
}
