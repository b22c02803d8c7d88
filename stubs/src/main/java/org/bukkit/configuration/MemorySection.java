// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section kept in memory, in insertion order. Nested maps become nested sections.
 */
public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection section) {
                section.getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override public String getString(String path) { return getString(path, null); }
    @Override public String getString(String path, String def) { Object value = get(path); return value == null ? def : value.toString(); }
    /**
     * Falls back to 0, whereas Bukkit's getInt(path) first looks at the root configuration's
     * defaults, which this stub does not keep.
     */
    @Override public int getInt(String path) { return getInt(path, 0); }
    @Override public int getInt(String path, int def) { return get(path) instanceof Number number ? number.intValue() : def; }
    @Override public long getLong(String path, long def) { return get(path) instanceof Number number ? number.longValue() : def; }
    @Override public double getDouble(String path, double def) { return get(path) instanceof Number number ? number.doubleValue() : def; }
    @Override public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Turns every element into text, maps and nulls included, whereas Bukkit's getStringList
        // keeps only strings and primitive wrappers.
        if (get(path) instanceof List<?> values) {
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    /**
     * Creates the sections on the way; a null value removes the entry.
     */
    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) values.remove(path);
            else values.put(path, value);
            return;
        }
        String head = path.substring(0, dot);
        if (!(values.get(head) instanceof MemorySection)) values.put(head, new MemorySection());
        ((MemorySection) values.get(head)).set(path.substring(dot + 1), value);
    }

    protected void load(Map<?, ?> map) {
        map.forEach((key, value) -> {
            if (value instanceof Map<?, ?> child) {
                MemorySection section = new MemorySection();
                section.load(child);
                values.put(String.valueOf(key), section);
            } else {
                values.put(String.valueOf(key), value);
            }
        });
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof MemorySection section ? section.toMap() : value));
        return map;
    }

    /**
     * An empty path looks up an empty key here, whereas Bukkit's MemorySection gives the section
     * itself.
     */
    private Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        return values.get(path.substring(0, dot)) instanceof MemorySection section ? section.get(path.substring(dot + 1)) : null;
    }
}
