// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.command;

public class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
