// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

/** Stands in for the server's plugin loader: reads plugin.yml and creates the main class. */
public final class JavaPluginLoader {
    private JavaPluginLoader() {
    }

    /** The file is a plugin jar, or a folder laid out like one. */
    public static JavaPlugin load(Server server, File file, File pluginsFolder) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        URL descriptor = loader.findResource("plugin.yml");
        if (descriptor == null) throw new IllegalArgumentException(file + " holds no plugin.yml");
        Map<String, Object> description;
        try (InputStream in = descriptor.openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = Class.forName((String) description.get("main"), true, loader)
            .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        Map<?, ?> commands = description.get("commands") instanceof Map<?, ?> map ? map : Map.of();
        plugin.init(server, name, new File(pluginsFolder, name), loader, commands.keySet().stream().map(String::valueOf).toList());
        return plugin;
    }
}
