// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private ItemStack current;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, ItemStack current) {
        super(view);
        this.current = current;
    }

    public ItemStack getCurrentItem() {
        return current;
    }

    /**
     * Changes only this field, where Paper also puts the stack in the clicked slot.
     */
    public void setCurrentItem(ItemStack stack) {
        current = stack;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
