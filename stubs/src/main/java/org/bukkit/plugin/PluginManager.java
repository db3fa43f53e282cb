// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);
}
