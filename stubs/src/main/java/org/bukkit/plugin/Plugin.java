// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    String getName();

    File getDataFolder();

    void onEnable();

    void onDisable();
}
