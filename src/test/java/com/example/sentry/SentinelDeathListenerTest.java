/*
 * Checks what a Sentinel leaves when a player kills it: its Sentinel Flag first, then drop-count
 * items picked from the saved loot, with 0 experience. When no loot is saved, only the flag drops.
 */
package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class SentinelDeathListenerTest extends PluginTest {
    /** Steve kills a Sentinel; its drops land in his inventory. */
    private List<ItemStack> killSentinel() {
        run("join Steve op", "Steve /sentrysummon sentinel");
        // A single 10000-point hit is lethal, and Steve, as the killer, is the one whose inventory
        // receives the drops.
        run("hit Steve " + newest() + " 10000");
        // Slots 0 to 35 are read in order and empty ones, which are null, are skipped. The flag
        // therefore comes first and the loot follows.
        return IntStream.range(0, 36).mapToObj(player("Steve").getInventory()::getItem).filter(item -> item != null).toList();
    }

    @Test
    void aSentinelDropsItsFlagAndDropCountItemsOfTheLoot() throws Exception {
        writeDataFile("sentinel-loot.yml", "loot:", "  items:", "    size: 1", "    '0':", "      type: BONE", "      amount: 1");
        // The loot holds one bone, yet drop-count 4 yields four bones, so items are drawn from the
        // list repeatedly rather than capped at its length.
        start("sentinel:", "  loot:", "    drop-count: 4");

        List<ItemStack> drops = killSentinel();

        assertEquals("Sentinel Flag", name(drops.get(0)));
        assertEquals(List.of(Material.BONE, Material.BONE, Material.BONE, Material.BONE),
            drops.subList(1, drops.size()).stream().map(ItemStack::getType).toList());
        assertTrue(output().contains("Sentinel died, dropping 0 experience"));
    }

    @Test
    void withNoLootOnlyTheFlag() throws Exception {
        start();

        List<ItemStack> drops = killSentinel();

        assertEquals(1, drops.size());
        assertEquals("Sentinel Flag", name(drops.get(0)));
    }
}
