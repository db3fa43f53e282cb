// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, InventoryHolder {
    PlayerInventory getInventory();

    boolean isBlocking();

    InventoryView openInventory(Inventory inventory);
}
