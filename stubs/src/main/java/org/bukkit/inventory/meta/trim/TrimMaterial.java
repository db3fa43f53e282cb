// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.inventory.meta.trim;

public interface TrimMaterial {
    TrimMaterial NETHERITE = new TrimMaterial() { };
    TrimMaterial REDSTONE = new TrimMaterial() { };
}
