/*
 * Lets players with either colored-sign permission use & colour codes on signs while
 * signs.colored_signs is enabled.
 */
package me.sydedor.essentialsz.core.plugins;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.events.EventListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.block.SignChangeEvent;

public class ColoredSigns extends EventListener {

    public ColoredSigns(Loader core) {
        super(core);
    }

    @EventHandler
    public void coloredSign(SignChangeEvent e) {
    if (!Loader.settings.getConfig().getBoolean("signs.colored_signs")) {return;}
        if (!e.getPlayer().hasPermission("essentials.coloredsigns") && !e.getPlayer().hasPermission("ess.coloredsigns"))
            return;
        // Every '&' on all four lines becomes the section sign, so "&cHi" shows as red "Hi"; a
        // lone '&' is converted too.
        e.setLine(0, e.getLine(0).replace('&', '\u00a7'));
        e.setLine(1, e.getLine(1).replace('&', '\u00a7'));
        e.setLine(2, e.getLine(2).replace('&', '\u00a7'));
        e.setLine(3, e.getLine(3).replace('&', '\u00a7'));
    }
}
