/*
 * Starts and stops the plugin. onEnable stores the running instance and builds the shared
 * SettingsManager, then loads languages, creates the three command classes, registers event
 * listeners, starts the flying check and sets up backpacks. settings must be assigned before any
 * later step that reads it. onDisable saves the backpack entry maps and then has settings save the
 * backpacks.
 */
package me.sydedor.essentialsz.core;

import me.sydedor.essentialsz.core.commands.AdvancedCommands;
import me.sydedor.essentialsz.core.commands.DefaultCommands;
import me.sydedor.essentialsz.core.commands.PersonalCommands;
import me.sydedor.essentialsz.core.events.EventListener;
import me.sydedor.essentialsz.core.management.SettingsManager;
import me.sydedor.essentialsz.core.plugins.Backpacks;
import me.sydedor.essentialsz.core.runnables.SyncArraysTasks;

import org.bukkit.plugin.java.JavaPlugin;

public class Loader extends JavaPlugin {

    public static SettingsManager settings;
    private static Loader instance;

    public static Loader getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set first, so anything the later steps run can reach the plugin through getInstance.
        instance = this;
        settings = new SettingsManager(this);
        settings.reloadLanguages(); // the language file is found through Loader.settings (objects.Lang)
        new PersonalCommands(this);
        new DefaultCommands(this);
        new AdvancedCommands(this);
        EventListener.registerEvents(this);
        SyncArraysTasks.checkPlayerFlying();
        Backpacks.backpacksOnline();
    }

    @Override
    public void onDisable() {
        Backpacks.saveEntryMaps();
        settings.saveBackpacks();
    }
}
