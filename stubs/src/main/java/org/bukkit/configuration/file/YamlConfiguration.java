// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration() {
    }

    /** A missing or unreadable file gives an empty configuration, as on the server. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // A top level that is not a map is dropped silently, where Bukkit logs the file as
            // invalid; an empty file loads empty in both.
            if (new Yaml().load(Files.readString(file.toPath())) instanceof Map<?, ?> values) {
                values.forEach((key, value) -> config.set(String.valueOf(key), value));
            }
        } catch (Exception e) {
            if (file.exists()) System.err.println("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(plain(this));
    }

    private static Map<String, Object> plain(ConfigurationSection section) {
        Map<String, Object> values = new LinkedHashMap<>();
        section.getValues(false).forEach((key, value) ->
            values.put(key, value instanceof ConfigurationSection child ? plain(child) : value));
        return values;
    }
}
