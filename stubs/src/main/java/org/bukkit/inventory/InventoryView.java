// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {
    Inventory getTopInventory();

    HumanEntity getPlayer();

    String getTitle();
}
