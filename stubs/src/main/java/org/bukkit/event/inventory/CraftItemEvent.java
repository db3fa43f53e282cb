// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(InventoryView view, ItemStack result) {
        super(view, result);
    }

    @Override
    public CraftingInventory getInventory() {
        return (CraftingInventory) super.getInventory();
    }
}
