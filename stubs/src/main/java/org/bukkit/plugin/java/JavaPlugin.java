// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private URLClassLoader classLoader;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Logger logger = Logger.getAnonymousLogger();
    private FileConfiguration config;

    /** Called by JavaPluginLoader right after the main class is created. */
    final void init(Server server, String name, File dataFolder, URLClassLoader classLoader, Iterable<String> commandNames) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        commandNames.forEach(command -> commands.put(command.toLowerCase(Locale.ROOT), new PluginCommand(command)));
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Writes to standard output rather than to the server log, as Paper's plugin
                // logger does.
                System.out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public final String getName() {
        return name;
    }

    public final Server getServer() {
        return server;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    /** Null for a command that plugin.yml does not declare. */
    public PluginCommand getCommand(String name) {
        // Paper also tries the name with the plugin's own prefix, which this map does not.
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public FileConfiguration getConfig() {
        // Reads only the data folder's file, where Paper also uses the jar's config.yml as
        // defaults.
        if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }

    /** Copies config.yml out of the plugin jar unless the data folder already has one. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        URL resource = classLoader.findResource("config.yml");
        if (resource == null) throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found");
        dataFolder.mkdirs();
        try (InputStream in = resource.openStream()) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
