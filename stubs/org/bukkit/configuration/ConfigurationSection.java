/*
 * Stand-in for Bukkit's configuration section (org.bukkit.configuration.ConfigurationSection): values
 * in nested maps under dotted paths such as "Options.enable-hover", with defaults that the getters
 * fall back to.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> values;
    protected final Map<String, Object> defaults = new LinkedHashMap<>();

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    private static Object find(Map<String, Object> map, String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map))
                return null;
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    /**
     * Puts the value under the path, creating the sections on the way; null removes the key.
     */
    @SuppressWarnings("unchecked")
    protected static void put(Map<String, Object> map, String path, Object value) {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object section = map.get(keys[i]);
            if (!(section instanceof Map))
                map.put(keys[i], section = new LinkedHashMap<String, Object>());
            map = (Map<String, Object>) section;
        }
        if (value == null)
            map.remove(keys[keys.length - 1]);
        else
            map.put(keys[keys.length - 1], value);
    }

    public Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public void set(String path, Object value) {
        put(values, path, value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * The keys directly in this section; React asks for no deeper ones.
     */
    public Set<String> getKeys(boolean deep) {
        // Ignores deep and always returns only the top-level keys, unlike Bukkit, where deep true
        // also lists every nested path.
        return values.keySet();
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        // The new section gets an empty defaults map, so its getters fall back to nothing. In
        // Bukkit, a child section falls back to the matching section of the defaults.
        return get(path) instanceof Map<?, ?> section ? new ConfigurationSection((Map<String, Object>) section) : null;
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values)
            for (Object value : values)
                list.add(String.valueOf(value));
        return list;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> list = new ArrayList<>();
        if (get(path) instanceof List<?> values)
            for (Object value : values)
                if (value instanceof Number number)
                    list.add(number.intValue());
        return list;
    }
}
