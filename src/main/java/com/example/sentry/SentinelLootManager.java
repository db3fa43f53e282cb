/*
 * Holds the Sentinel loot list in memory and mirrors it to sentinel-loot.yml in the plugin data
 * folder. The constructor calls load to build the list from the file, and every mutating method
 * rewrites the whole file through save. All public methods are synchronized on the manager.
 * getLootItems hands out a copy of the list rather than the list itself.
 */
package com.example.sentry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class SentinelLootManager {

    private final SentryPlugin plugin;
    private final File file;
    private final List<ItemStack> lootItems = new ArrayList<>();

    public SentinelLootManager(SentryPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "sentinel-loot.yml");
        // The folder is created before load because load saves an empty file when none exists.
        if (!plugin.getDataFolder().exists()) plugin.getDataFolder().mkdirs();
        load();
    }

    public synchronized List<ItemStack> getLootItems() {
        // A new list is made on each call, but the ItemStack objects inside are the stored ones.
        return new ArrayList<>(lootItems);
    }

    public synchronized void setLootItems(List<ItemStack> items) {
        lootItems.clear();
        if (items != null) {
            for (ItemStack it : items) {
                // Null and air entries are filtered out and the rest are cloned, so the caller's
                // list and stacks can change afterwards without touching the stored loot.
                if (it != null && it.getType() != Material.AIR) lootItems.add(it.clone());
            }
        }
        save();
    }

    public synchronized void addLootItem(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) return;
        lootItems.add(item.clone());
        save();
    }

    public synchronized void removeLootItemAt(int index) {
        // An out-of-range index, including any index on an empty list, is ignored and nothing is
        // saved.
        if (index < 0 || index >= lootItems.size()) return;
        lootItems.remove(index);
        save();
    }

    public synchronized void load() {
        lootItems.clear();
        if (!file.exists()) {
            // create an empty file with structure
            save();
            return;
        }
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection sec = cfg.getConfigurationSection("loot.items");
        if (sec == null) return;
        // The stored count is read instead of the keys, so entries are expected at indexes 0 to
        // size-1. A missing index is skipped, and an index at or past size is never read.
        int size = cfg.getInt("loot.items.size", 0);
        for (int i = 0; i < size; i++) {
            String path = "loot.items." + i;
            ConfigurationSection itemSec = cfg.getConfigurationSection(path);
            if (itemSec == null) continue;
            try {
                // An exception while deserializing one entry is logged with its index, and only
                // that entry is dropped.
                ItemStack item = ItemStack.deserialize(itemSec.getValues(false));
                if (item != null && item.getType() != Material.AIR) lootItems.add(item);
            } catch (Exception ex) {
                plugin.getLogger().warning("Skipping malformed sentinel loot entry " + i + ": " + ex.getMessage());
            }
        }
    }

    public synchronized void save() {
        YamlConfiguration cfg = new YamlConfiguration();
        // Writes the layout that load reads: two items give loot.items.size of 2, followed by maps
        // at loot.items.0 and loot.items.1.
        cfg.set("loot.items.size", lootItems.size());
        for (int i = 0; i < lootItems.size(); i++) {
            ItemStack it = lootItems.get(i);
            if (it == null) continue;
            cfg.set("loot.items." + i, it.serialize());
        }
        try {
            cfg.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to save sentinel-loot.yml: " + e.getMessage());
        }
    }
}
