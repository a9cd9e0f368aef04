/*
 * Shows a configured title and subtitle to each joining player when onJoin.title.enabled is true.
 * Both texts pass through StellarSource.c, and the three timing values are passed on unchanged.
 * Servers whose Bukkit minor version is below 13 get the title through
 * TitleObject.sendPacketTitle; newer ones use Player.sendTitle.
 */
package me.sydedor.essentialsz.core.events.player;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.events.EventListener;
import me.sydedor.essentialsz.core.objects.TitleObject;
import me.sydedor.essentialsz.core.utils.StellarSource;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerJoinEvent;

public class PacketsListener extends EventListener {

    public PacketsListener(Loader core) {
        super(core);
    }

    /**
     * Takes the second dot-separated number of the Bukkit version, for example
     * "1.12.2-R0.1-SNAPSHOT" becomes "1.12.2" after the dash split and then 12.
     */
    private int getVersion() {
        return Integer.parseInt(Bukkit.getServer().getBukkitVersion().split("-")[0].split("\\.")[1]);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void titleOnJoin(PlayerJoinEvent event){
        Player p = event.getPlayer();
            if(!Loader.settings.getConfig().getBoolean("onJoin.title.enabled")) return;
        final TitleObject to = new TitleObject();
        final String title = StellarSource.c(Loader.settings.getConfig().getString("onJoin.title.title"));
        final String subtitle = StellarSource.c(Loader.settings.getConfig().getString("onJoin.title.subtitle"));
        final int fadeIn = Loader.settings.getConfig().getInt("onJoin.title.fadeIn");
        final int stay = Loader.settings.getConfig().getInt("onJoin.title.stay");
        final int fadeOut = Loader.settings.getConfig().getInt("onJoin.title.fadeOut");
        // The version is re-read from the server on every join, and 13 is the first minor version
        // sent through Player.sendTitle.
        if (getVersion() < 13) {
            to.sendPacketTitle(p, title, subtitle, fadeIn, stay, fadeOut);
        } else{
            p.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
        }
    }
}
