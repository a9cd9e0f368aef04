/*
 * Holds the plugin's YAML settings: the constructor copies the bundled config and English messages
 * into the data folder, makes sure the locations, homes, warps and backpacks files exist, and
 * loads each into a FileConfiguration that the getters hand out. The reload and save helpers work
 * on those same objects, so a caller holding a reference sees later reloads. The messages
 * configuration starts empty and is only filled by reloadLanguages, so that must run before any
 * message is read.
 */
package me.sydedor.essentialsz.core.management;

import java.io.File;
import java.io.IOException;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.objects.Lang;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SettingsManager {

    /**
     * Language code used in the bundled resource path and passed to Lang, so "en" gives
     * lang/en_messages.yml.
     */
    private static final String LANGUAGE = "en";

    private final Lang lang = new Lang();
    private final File configFile, locationsFile, homesFile, warpsFile, backpacksFile;
    private final FileConfiguration config, locations, homes, warps, backpacks;
    private final FileConfiguration messages = new YamlConfiguration();

    public SettingsManager(Loader core) {
        // The false flag leaves an existing file alone, so edits made on the server survive a
        // restart.
        core.saveResource("config.yml", false);
        core.saveResource("lang/" + LANGUAGE + "_messages.yml", false);
        configFile = new File(core.getDataFolder(), "config.yml");
        locationsFile = createFile(core, "locations.yml");
        homesFile = createFile(core, "homes.yml");
        warpsFile = createFile(core, "warps.yml");
        backpacksFile = createFile(core, "backpacks.yml");
        config = YamlConfiguration.loadConfiguration(configFile);
        locations = YamlConfiguration.loadConfiguration(locationsFile);
        homes = YamlConfiguration.loadConfiguration(homesFile);
        warps = YamlConfiguration.loadConfiguration(warpsFile);
        backpacks = YamlConfiguration.loadConfiguration(backpacksFile);
    }

    /**
     * createNewFile does nothing when the file already exists, so stored data is kept; if creation
     * fails the trace is printed and the path is still returned for the later load.
     */
    private static File createFile(Loader core, String name) {
        File file = new File(core.getDataFolder(), name);
        try {
            file.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return file;
    }

    // Reloads into the same object, so those who keep it see the new values.
    private static void load(FileConfiguration configuration, File file) {
        try {
            configuration.load(file);
        } catch (IOException | InvalidConfigurationException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On an IOException the trace is printed and the in-memory data stays unsaved until the next
     * successful call.
     */
    private static void save(FileConfiguration configuration, File file) {
        try {
            configuration.save(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    public FileConfiguration getLocations() {
        return locations;
    }

    public FileConfiguration getHomes() {
        return homes;
    }

    public FileConfiguration getWarps() {
        return warps;
    }

    public FileConfiguration getBackpacks() {
        return backpacks;
    }

    public File getLangDir() {
        return lang.getLangDir();
    }

    public void reloadConfig() {
        load(config, configFile);
    }

    public void reloadHomes() {
        load(homes, homesFile);
    }

    public void reloadLocations() {
        load(locations, locationsFile);
    }

    public void reloadLanguages() {
        load(messages, lang.createFile(LANGUAGE));
    }

    public void saveHomes() {
        save(homes, homesFile);
    }

    public void saveLocations() {
        save(locations, locationsFile);
    }

    public void saveWarps() {
        save(warps, warpsFile);
    }

    public void saveBackpacks() {
        save(backpacks, backpacksFile);
    }
}
