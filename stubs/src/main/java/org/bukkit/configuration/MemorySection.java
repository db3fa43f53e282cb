// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Values by key; a dotted path walks down nested sections, and a map that is set becomes a
 * section.
 */
public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    private Object find(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof MemorySection child ? child.find(path.substring(dot + 1)) : null;
    }

    @Override
    public int getInt(String path, int def) {
        return find(path) instanceof Number number ? number.intValue() : def;
    }

    @Override
    public double getDouble(String path, double def) {
        return find(path) instanceof Number number ? number.doubleValue() : def;
    }

    @Override
    public String getString(String path, String def) {
        Object value = find(path);
        return value != null ? value.toString() : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (find(path) instanceof List<?> values) {
            // Every non-null element becomes its toString; Bukkit keeps only strings and primitive
            // wrappers, skipping nested lists and maps.
            values.stream().filter(Objects::nonNull).forEach(value -> list.add(value.toString()));
        }
        return list;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return find(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            // A missing or non-section key on the way becomes a new section even when the value is
            // null; Bukkit returns early then and creates nothing.
            if (!(map.get(key) instanceof MemorySection)) map.put(key, new MemorySection());
            ((MemorySection) map.get(key)).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else if (value instanceof Map<?, ?> values) {
            MemorySection section = new MemorySection();
            values.forEach((key, child) -> section.set(String.valueOf(key), child));
            map.put(path, section);
        } else {
            map.put(path, value);
        }
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        map.forEach((key, value) -> {
            values.put(key, value);
            if (deep && value instanceof MemorySection section) {
                section.getValues(true).forEach((childKey, child) -> values.put(key + "." + childKey, child));
            }
        });
        return values;
    }
}
