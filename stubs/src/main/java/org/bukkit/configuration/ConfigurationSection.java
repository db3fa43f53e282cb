// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;

public interface ConfigurationSection {
    int getInt(String path, int def);

    double getDouble(String path, double def);

    String getString(String path, String def);

    List<String> getStringList(String path);

    ConfigurationSection getConfigurationSection(String path);

    void set(String path, Object value);

    Map<String, Object> getValues(boolean deep);
}
