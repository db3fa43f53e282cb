// Stand-in for the Paper server: it implements the API types that the server provides.
package com.example.paperstub;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Ignores the PersistentDataType; the server converts values through it and checks it on get.
 */
public class StubPdc implements PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        return (C) values.get(key);
    }

    StubPdc copy() {
        StubPdc copy = new StubPdc();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public String toString() {
        return values.values().toString();
    }
}
