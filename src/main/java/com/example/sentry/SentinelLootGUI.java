/*
 * Lets a player edit the Sentinel loot list through a chest inventory. openFor fills the first
 * editable slots from SentinelLootManager and records the inventory; onClose reads those slots
 * back and saves them. The static weak set links the two across instances, so a close handler acts
 * only on inventories made by openFor. Entries drop out once their inventory is no longer
 * referenced.
 */
package com.example.sentry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SentinelLootGUI implements Listener {

    private final SentinelLootManager lootManager;
    /**
     * With the defaults, 54 slots are shown and 36 are editable; slots 36 to 53 are visible but
     * never loaded or saved.
     */
    private final int guiSize;
    private final int editableSlots;
    private static final String TITLE = "Sentinel Loot (configure)";
    private static final Set<Inventory> OPEN_INVENTORIES = Collections.newSetFromMap(new WeakHashMap<>());

    public SentinelLootGUI(SentinelLootManager lootManager) {
        this.lootManager = lootManager;

        FileConfiguration cfg = SentryPlugin.getInstance().getConfig();
        this.guiSize = cfg.getInt("sentinel.loot.gui.size", 54);
        this.editableSlots = cfg.getInt("sentinel.loot.gui.editable-slots", 36);

    }

    public void openFor(Player player) {
        Inventory inv = Bukkit.createInventory(null, guiSize, TITLE);
        List<ItemStack> items = lootManager.getLootItems();
        // At most editableSlots entries are placed; for example, 40 stored items fill slots 0 to
        // 35 and the last 4 stay out of view.
        for (int i = 0; i < Math.min(editableSlots, items.size()); i++) {
            inv.setItem(i, items.get(i));
        }

        OPEN_INVENTORIES.add(inv);
        player.openInventory(inv);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player)) return;
        if (event.getView() == null) return;
        if (!TITLE.equals(event.getView().getTitle())) return;
        Inventory inv = event.getInventory();
        if (inv == null) return;
        // Removal both confirms that openFor produced this inventory and stops a second save of
        // the same inventory.
        if (!OPEN_INVENTORIES.remove(inv)) return;

        List<ItemStack> newLoot = new ArrayList<>();
        int slotsToRead = Math.min(editableSlots, inv.getSize());
        // Empty and air slots are skipped, so gaps close up: items in slots 0 and 5 become entries
        // 0 and 1.
        for (int i = 0; i < slotsToRead; i++) {
            ItemStack item = inv.getItem(i);
            if (item != null && item.getType() != Material.AIR) {
                newLoot.add(item.clone());
            }
        }
        // Loot past the editable slots was never shown, so it is kept rather than lost
        List<ItemStack> hiddenLoot = lootManager.getLootItems();
        // Continuing the 40-item example, stored entries 36 to 39 are appended after the 36 slots
        // read. When there are fewer stored items than slots, the sublist is empty.
        newLoot.addAll(hiddenLoot.subList(Math.min(slotsToRead, hiddenLoot.size()), hiddenLoot.size()));

        // setLootItems clones the items and writes the file immediately.
        lootManager.setLootItems(newLoot);
    }
}
