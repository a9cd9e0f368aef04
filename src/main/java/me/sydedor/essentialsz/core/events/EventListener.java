/*
 * Creates one instance of each listener class in the adapters list through reflection, passing the
 * Loader to a public constructor; the constructor here registers the new object with the server's
 * plugin manager, so building it is enough to start receiving events.
 */
package me.sydedor.essentialsz.core.events;

import com.sun.istack.internal.NotNull;

import me.sydedor.essentialsz.core.Loader;
import me.sydedor.essentialsz.core.addons.HookAPI;
import me.sydedor.essentialsz.core.events.player.ArraysListener;
import me.sydedor.essentialsz.core.events.player.ChatListener;
import me.sydedor.essentialsz.core.events.player.PacketsListener;
import me.sydedor.essentialsz.core.events.player.PlayerListener;
import me.sydedor.essentialsz.core.plugins.Backpacks;
import me.sydedor.essentialsz.core.plugins.ColoredSigns;
import me.sydedor.essentialsz.core.plugins.EnderPearlRider;
import me.sydedor.essentialsz.core.plugins.SpecialMobs;

import org.bukkit.event.Listener;

@SuppressWarnings("unused")
public class EventListener implements Listener {

    @NotNull
    protected final Loader core;

    /**
     * Registration happens inside the constructor, so any subclass calling this constructor is
     * live once constructed.
     */
    public EventListener(Loader core) {
        this.core = core;
        core.getServer().getPluginManager().registerEvents(this, core);
    }

    // Organizing events
    private static final Class<?>[] adapters = {ArraysListener.class, ChatListener.class, PlayerListener.class,
            Backpacks.class, ColoredSigns.class, EnderPearlRider.class, SpecialMobs.class,
            HookAPI.class, PacketsListener.class};

    public static void registerEvents(@NotNull Loader core) {
        // One try covers the whole loop, so the first class lacking a public Loader constructor,
        // or throwing, skips every later entry in adapters.
        try {
            for (Class<?> adapter : adapters)
                adapter.getConstructor(Loader.class).newInstance(core);
        } catch (Exception ex) {
            // The failure is only printed.
            ex.printStackTrace();
        }
    }
}
