// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    Entity getEntity(UUID uuid);

    List<World> getWorlds();

    BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags);

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
