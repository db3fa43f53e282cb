// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND,
    OFF_HAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
