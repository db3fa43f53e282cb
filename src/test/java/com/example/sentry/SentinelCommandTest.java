/*
 * Exercises the /sentinel command. 'summoner' hands the player an item named and lored from
 * config.yml and marked with a byte in its persistent data. A missing or unknown word gets the
 * usage line, and a console sender is refused. 'loot' opens an inventory filled from
 * sentinel-loot.yml, which is written back when the inventory is closed and keeps saved items that
 * lie beyond the editable slots.
 */
package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.paperstub.StubServer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class SentinelCommandTest extends PluginTest {
    @Test
    void summonerComesWithTheConfiguredNameLoreAndMarker() throws Exception {
        // Nested YAML lines set the summoner's display name and lore in the data folder's
        // config.yml.
        start("sentinel:", "  summoner:", "    item-name: Boss Call", "    item-lore: ['&cRight-click to summon']");
        run("join Steve");

        assertTrue(run("Steve /sentinel summoner").contains("[Steve] You received a Sentinel Summoner."));
        ItemMeta meta = player("Steve").getInventory().getItem(0).getItemMeta();
        assertEquals("Boss Call", StubServer.plain(meta.displayName()));
        // The plain text begins at 'Right-click', so the '&c' colour code in the configured lore
        // must be turned into formatting rather than kept as text.
        assertEquals("Right-click to summon", StubServer.plain(meta.lore().get(0)));
        // The marker checked is the byte 1 under the key sentinel_summoner_item in the plugin's
        // namespace.
        assertEquals((byte) 1, meta.getPersistentDataContainer()
            .get(new NamespacedKey(SentryPlugin.getInstance(), "sentinel_summoner_item"), PersistentDataType.BYTE));
    }

    @Test
    void noWordOrAnUnknownWordGivesTheUsage() throws Exception {
        start();
        run("join Steve");

        assertTrue(run("Steve /sentinel").contains("[Steve] Usage: /sentinel <loot|summoner>"));
        assertTrue(run("Steve /sentinel boss").contains("[Steve] Usage: /sentinel <loot|summoner>"));
        // A line starting with '/' is dispatched for the console sender, so 'loot' is refused
        // there even though the word is valid.
        assertTrue(run("/sentinel loot").contains("[console] Only players can use this command."));
    }

    @Test
    void lootGuiShowsTheSavedLootAndSavesWhatIsPutIn() throws Exception {
        // The loot file keeps its items under 'items' with a size and one entry per slot index.
        // This one holds four bones in slot 0.
        writeDataFile("sentinel-loot.yml", "loot:", "  items:", "    size: 1", "    '0':", "      type: BONE", "      amount: 4");
        start();
        run("join Steve");

        assertTrue(run("Steve /sentinel loot").contains("Steve opened \"Sentinel Loot (configure)\""));
        ItemStack shown = player("Steve").getOpenInventory().getTopInventory().getItem(0);
        assertEquals(Material.BONE, shown.getType());
        assertEquals(4, shown.getAmount());

        // Two coal go from Steve's slot 0 into the first free slot of the open GUI. Closing it
        // fires the close event that writes the loot back.
        run("give Steve COAL 2", "put Steve 0", "close Steve");

        // A fresh SentinelLootManager rereads what the close wrote. It should yield the bone at
        // index 0 and the two coal at index 1.
        List<ItemStack> saved = new SentinelLootManager(SentryPlugin.getInstance()).getLootItems();
        assertEquals(List.of(Material.BONE, Material.COAL), saved.stream().map(ItemStack::getType).toList());
        assertEquals(2, saved.get(1).getAmount());
    }

    @Test
    void lootPastTheEditableSlotsIsKept() throws Exception {
        writeDataFile("sentinel-loot.yml", "loot:", "  items:", "    size: 2", "    '0':", "      type: BONE", "    '1':", "      type: COAL");
        // With one editable slot, the coal saved at index 1 lies past the GUI's reach. Opening and
        // closing must still leave both items saved.
        start("sentinel:", "  loot:", "    gui:", "      editable-slots: 1");
        run("join Steve", "Steve /sentinel loot", "close Steve");

        assertEquals(List.of(Material.BONE, Material.COAL), new SentinelLootManager(SentryPlugin.getInstance()).getLootItems()
            .stream().map(ItemStack::getType).toList());
    }
}
