/*
 * Replaces a Sentinel's vanilla drops and experience with the Sentinel banner plus dropCount
 * random picks from the loot list kept by SentinelLootManager. The persistent-tag check is the
 * same as in the other Sentinel listeners, so ordinary wither skeletons keep their normal drops.
 */
package com.example.sentry;

import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class SentinelDeathListener implements Listener {

    private final SentinelLootManager lootManager;
    private final Random random = new Random();
    private final SentryFactory sentryFactory;
    /**
     * Read once at construction from sentinel.loot.drop-count, with a default of 3. Zero or a
     * negative value skips the loop, leaving only the banner.
     */
    private final int dropCount; // number of separate drops (random choices)

    public SentinelDeathListener(SentryPlugin plugin, SentinelLootManager lootManager, SentryFactory sentryFactory) {
        this.lootManager = lootManager;
        this.sentryFactory = sentryFactory;
        this.dropCount = plugin.getConfig().getInt("sentinel.loot.drop-count", 3);
    }

    @EventHandler
    public void onSentinelDeath(EntityDeathEvent event) {
        if (!(event.getEntity() instanceof WitherSkeleton sentinel)) return;
        if (!isSentinel(sentinel)) return;

        // Clear default drops and add configured loot
        event.getDrops().clear();
        // Experience is zeroed too, so a Sentinel kill yields only the items added below.
        event.setDroppedExp(0);

        // Add the sentinel banner first so it appears even if loot is empty
        ItemStack banner = sentryFactory.createSentinelBanner();
        if (banner != null && banner.getType() != Material.AIR) event.getDrops().add(banner);

        // The manager returns a copy of its list, so later changes made through the manager do not
        // alter this one.
        List<ItemStack> loot = lootManager.getLootItems();
        if (loot.isEmpty()) return;

        // Pick dropCount items randomly (allow duplicates)
        for (int i = 0; i < dropCount; i++) {
            // Picks with replacement: with 2 loot entries and dropCount 3, each draw is an
            // independent 1-in-2 choice, so one item can drop three times. The clone keeps the
            // manager's stored stacks from being the ones placed in the world.
            ItemStack choice = loot.get(random.nextInt(loot.size()));
            if (choice != null && choice.getType() != Material.AIR) {
                event.getDrops().add(choice.clone());
            }
        }
    }

    private boolean isSentinel(WitherSkeleton ws) {
        if (ws == null || !ws.isPersistent()) return false;
        String tag = ws.getPersistentDataContainer().get(
            SentryPlugin.getSentryTagKey(),
            PersistentDataType.STRING
        );
        return SentryPlugin.getSentinelTagValue().equals(tag);
    }

}
