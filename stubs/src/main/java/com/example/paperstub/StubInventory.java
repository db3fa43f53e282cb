// Stand-in for the Paper server: it implements the API types that the server provides.
package com.example.paperstub;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Slots hold the stacks themselves, so a stack that a getter hands out edits its slot. */
public class StubInventory implements Inventory {
    final ItemStack[] items;
    final String title;
    /** addItem fills only the first slots: a player's storage, not armour or off hand. */
    private final int storage;

    public StubInventory(int size, String title) {
        this(size, title, size);
    }

    private StubInventory(int size, String title, int storage) {
        this.items = new ItemStack[size];
        this.title = title;
        this.storage = storage;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        return item == null || item.getType().isAir() ? null : item;
    }

    /**
     * Stores the caller's stack itself, while the server copies it into the slot.
     */
    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /**
     * Each stack goes whole into the first empty storage slot. Unlike the server, nothing merges
     * into similar stacks and nothing is split at the maximum stack size.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int slot = 0;
            while (slot < storage && getItem(slot) != null) slot++;
            if (slot < storage) items[slot] = stacks[i].clone();
            else leftover.put(i, stacks[i]);
        }
        return leftover;
    }

    static ItemStack orAir(ItemStack item) {
        return item == null || item.getType().isAir() ? new ItemStack(Material.AIR) : item;
    }

    /** Slots 0-35 storage (0 held), 36-39 boots to helmet, 40 off hand; also the player's equipment. */
    public static class Player extends StubInventory implements PlayerInventory, EntityEquipment {
        public Player() {
            super(41, "Inventory", 36);
        }

        /**
         * The main hand is always slot 0 here; on the server it follows the selected hotbar slot.
         */
        private static int slot(EquipmentSlot slot) {
            return switch (slot) {
                case HAND -> 0;
                case OFF_HAND -> 40;
                case FEET -> 36;
                case LEGS -> 37;
                case CHEST -> 38;
                case HEAD -> 39;
            };
        }

        @Override
        public ItemStack getItem(EquipmentSlot slot) {
            return orAir(items[slot(slot)]);
        }

        @Override
        public void setItem(EquipmentSlot slot, ItemStack item) {
            items[slot(slot)] = item;
        }

        @Override
        public void setDropChance(EquipmentSlot slot, float chance) {
            throw new IllegalArgumentException("Players have no drop chances");
        }

        @Override
        public ItemStack getItemInMainHand() {
            return getItem(EquipmentSlot.HAND);
        }

        @Override
        public void setItemInMainHand(ItemStack item) {
            setItem(EquipmentSlot.HAND, item);
        }

        @Override
        public ItemStack getItemInOffHand() {
            return getItem(EquipmentSlot.OFF_HAND);
        }

        @Override
        public void setItemInOffHand(ItemStack item) {
            setItem(EquipmentSlot.OFF_HAND, item);
        }
    }

    /** Slot 0 is the result, 1-9 the grid. */
    public static class Crafting extends StubInventory implements CraftingInventory {
        public Crafting(ItemStack result, ItemStack... grid) {
            super(10, "Crafting");
            items[0] = result;
            System.arraycopy(grid, 0, items, 1, grid.length);
        }

        @Override
        public ItemStack[] getMatrix() {
            return Arrays.copyOfRange(items, 1, 10);
        }
    }

    public static class Equipment implements EntityEquipment {
        private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
        final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

        @Override
        public ItemStack getItem(EquipmentSlot slot) {
            return orAir(items.get(slot));
        }

        @Override
        public void setItem(EquipmentSlot slot, ItemStack item) {
            items.put(slot, item);
        }

        @Override
        public void setDropChance(EquipmentSlot slot, float chance) {
            dropChances.put(slot, chance);
        }
    }

    public record View(Inventory getTopInventory, HumanEntity getPlayer, String getTitle) implements InventoryView {
    }
}
