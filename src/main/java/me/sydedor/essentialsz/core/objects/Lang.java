/*
 * Builds paths for per-language message files under the plugin's lang folder.
 */
package me.sydedor.essentialsz.core.objects;

import java.io.File;

import me.sydedor.essentialsz.core.Loader;

import org.bukkit.Bukkit;

public class Lang {

    /**
     * For "en" this gives the lang directory plus en_messages.yml, with the directory taken from
     * Loader.settings rather than getLangDir below.
     */
    public File createFile(String language) {
        return new File(Loader.settings.getLangDir().getPath() + System.getProperty("file.separator") + language + "_messages" + ".yml");
    }

    public File getLangDir() {
        return new File(
                Bukkit.getPluginManager().getPlugin("EssentialsZ")
                        .getDataFolder().getPath()
                        + System.getProperty("file.separator")
                        + "lang");
    }
}
