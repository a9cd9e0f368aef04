// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    boolean isOp();
}
