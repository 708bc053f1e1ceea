// Stand-in for the Bukkit server API: a configuration of nested sections, read and written by dotted paths such
// as "Stacking.Timer.Time", whose getters fall back to the defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Keeps values as plain nested maps rather than Bukkit's section objects, so
 * getConfigurationSection wraps a new view on each call.
 */
public abstract class FileConfiguration {
    protected Map<String, Object> data = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;

    public abstract void save(File file) throws IOException;

    public Options options() {
        return new Options();
    }

    public class Options {
        public Options copyDefaults(boolean b) {
            copyDefaults = b;
            return this;
        }
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    /**
     * A null value stays stored under its key here, whereas Bukkit's set with null removes the
     * key.
     */
    public void set(String path, Object value) {
        put(data, path, value);
    }

    public Object get(String path) {
        Object o = find(data, path);
        return o != null ? o : find(defaults, path);
    }

    public String getString(String path) {
        Object o = get(path);
        return o == null ? null : o.toString();
    }

    public int getInt(String path) {
        Object o = get(path);
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    public double getDouble(String path) {
        Object o = get(path);
        return o instanceof Number ? ((Number) o).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /**
     * A new list each call, which the caller may change.
     */
    public List<String> getStringList(String path) {
        // Every element becomes a string through String.valueOf, while Bukkit keeps only strings
        // and primitive wrappers.
        List<String> l = new ArrayList<>();
        Object o = get(path);
        if (o instanceof List)
            for (Object e : (List<?>) o)
                l.add(String.valueOf(e));
        return l;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object o = get(path);
        return o instanceof Map ? new ConfigurationSection((Map<?, ?>) o) : null;
    }

    /**
     * What save writes: with copyDefaults, the keys the data lacks are first taken from the
     * defaults, and the values it has are kept.
     */
    protected Map<String, Object> values() {
        if (copyDefaults)
            merge(data, defaults);
        return data;
    }

    private static Object find(Object o, String path) {
        for (String k : path.split("\\."))
            o = o instanceof Map ? ((Map<?, ?>) o).get(k) : null;
        return o;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> m, String path, Object value) {
        String[] k = path.split("\\.");
        for (int i = 0; i < k.length - 1; i++) {
            Object o = m.get(k[i]);
            if (!(o instanceof Map))
                m.put(k[i], o = new LinkedHashMap<String, Object>());
            m = (Map<String, Object>) o;
        }
        m.put(k[k.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> m, Map<String, Object> defaults) {
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            Object o = m.get(e.getKey());
            if (o == null)
                m.put(e.getKey(), o = e.getValue() instanceof Map ? new LinkedHashMap<String, Object>() : e.getValue());
            if (o instanceof Map && e.getValue() instanceof Map)
                merge((Map<String, Object>) o, (Map<String, Object>) e.getValue());
        }
    }
}
