// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/** Holds the enabled plugins and calls their event handlers, lowest priority first. */
public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        Method[] methods = listener.getClass().getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName)); // a fixed order within a priority
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                continue;
            handlers.add(new Handler(plugin, listener, method, annotation.priority()));
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** Calls every handler whose parameter the event is, as the server does; a handler's exception is printed. */
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException ex) {
                ex.getCause().printStackTrace();
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        try {
            plugin.onEnable();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    /** Disables every plugin: onDisable, then its tasks and handlers are dropped. */
    public void disablePlugins() {
        for (Plugin plugin : plugins.values()) {
            try {
                plugin.onDisable();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
            Bukkit.getScheduler().cancelTasks(plugin);
            handlers.removeIf(handler -> handler.plugin() == plugin);
        }
        plugins.clear();
    }
}
