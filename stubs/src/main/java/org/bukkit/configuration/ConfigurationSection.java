// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof ConfigurationSection s ? s.get(path.substring(dot + 1)) : null;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? null : String.valueOf(value);
    }

    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number n ? n.doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean b && b;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Each element becomes text here, null and nested maps included; Bukkit keeps only strings
        // and primitive wrappers such as numbers and booleans.
        if (get(path) instanceof List<?> values) for (Object value : values) list.add(String.valueOf(value));
        return list;
    }

    /** The item set at this path, or the one that a loaded file keeps there; else def. */
    public ItemStack getItemStack(String path, ItemStack def) {
        Object value = get(path);
        return value instanceof ItemStack item ? item : value instanceof ConfigurationSection s ? ItemStack.deserialize(s) : def;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            if (!(map.get(key) instanceof ConfigurationSection) && value == null) return;
            ConfigurationSection child = map.get(key) instanceof ConfigurationSection s ? s : createSection(key);
            child.set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else if (value instanceof Map<?, ?> values) {
            ConfigurationSection section = createSection(path);
            values.forEach((k, v) -> section.set(String.valueOf(k), v));
        } else {
            map.put(path, value);
        }
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    /**
     * deep is ignored here: only this section's own keys come back, while Bukkit with deep true
     * also lists each nested path, such as a.b.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }
}
