/*
 * Checks that enabling the plugin leaves every default and data file in its data folder, then that
 * a player's /sethome and /homes work end to end.
 */
package me.sydedor.essentialsz.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LoaderTest extends ServerTest {

    @Test
    void enablesThroughPluginYmlAndRunsACommand() {
        File data = Loader.getInstance().getDataFolder();
        for (String name : new String[]{"config.yml", "lang/en_messages.yml", "locations.yml", "homes.yml", "warps.yml", "backpacks.yml"})
            assertTrue(new File(data, name).isFile(), name);

        Player steve = server.join("Steve", true);
        type(steve, "/sethome base");
        type(steve, "/homes");

        // With the single home base, the list reads "base." with its closing period.
        assertEquals(message("homesList").replace("{homes}", "base."), lastMessage(steve));
        // Reading homes.yml fresh from disk proves /sethome saved the home, not only kept it in
        // memory.
        assertEquals("world", YamlConfiguration.loadConfiguration(new File(data, "homes.yml")).getString("Homes.Steve.base.world"));
    }
}
