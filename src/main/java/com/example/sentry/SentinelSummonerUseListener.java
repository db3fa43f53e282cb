/*
 * Builds a tagged summoner item and, when a player right-clicks with it, uses up one and has
 * SentryFactory spawn a wither skeleton near height 350 above the player, which is then handed to
 * SentryDespawnManager for timed removal. The item is recognised only by a byte value of 1 stored
 * in its persistent data under a plugin-namespaced key. createSummonerItem writes that marker and
 * isSummonerItem reads it, so both must use the same key. The item's name and lore come from the
 * plugin config.
 */
package com.example.sentry;

import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Handles right-click usage of the Sentinel Summoner item.
 */
public class SentinelSummonerUseListener implements Listener {

    /**
     * Key name under the plugin namespace; changing it makes items already handed out fail
     * isSummonerItem.
     */
    private static final String PDC_KEY = "sentinel_summoner_item";

    private final Random random = new Random();
    private final SentryFactory sentryFactory;
    private final SentryDespawnManager despawnManager;

    public SentinelSummonerUseListener(SentryFactory sentryFactory, SentryDespawnManager despawnManager) {
        this.sentryFactory = sentryFactory;
        this.despawnManager = despawnManager;
    }

    /**
     * Reads config on each call: the name defaults to "Sentinel Summoner" and gets a dark red
     * prefix, and each lore line has its '&' colour codes translated.
     */
    public ItemStack createSummonerItem() {
        FileConfiguration cfg = SentryPlugin.getInstance().getConfig();
        String name = cfg.getString("sentinel.summoner.item-name", "Sentinel Summoner");
        List<String> loreLines = cfg.getStringList("sentinel.summoner.item-lore");

        ItemStack item = new ItemStack(Material.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE);
        ItemMeta meta = item.getItemMeta();
        // When meta is null the item comes back without the marker, so isSummonerItem would reject
        // it.
        if (meta != null) {
            meta.setDisplayName(ChatColor.DARK_RED + name);
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            if (loreLines != null && !loreLines.isEmpty()) {
                meta.setLore(loreLines.stream().map(s -> ChatColor.translateAlternateColorCodes('&', s)).toList());
            }
            // This byte is the only thing onUse checks, so renaming the item or editing its lore
            // does not stop it working.
            meta.getPersistentDataContainer().set(
                    new NamespacedKey(SentryPlugin.getInstance(), PDC_KEY),
                    PersistentDataType.BYTE,
                    (byte) 1
            );
            item.setItemMeta(meta);
        }
        return item;
    }

    @EventHandler
    public void onUse(PlayerInteractEvent event) {
        if (event.getAction() == null) return;
        var action = event.getAction();
        if (action != Action.RIGHT_CLICK_AIR
                && action != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        // getItem returns the item in this event's hand, so the hand decides which slot is written
        // back below.
        if (event.getHand() != EquipmentSlot.HAND && event.getHand() != EquipmentSlot.OFF_HAND) {
            return;
        }

        Player player = event.getPlayer();
        ItemStack inHand = event.getItem();
        if (inHand == null || inHand.getType() == Material.AIR) return;
        if (!isSummonerItem(inHand)) return;

        // cancel and consume one
        event.setCancelled(true);

        // Example: a stack of 3 is written back as 2, and a stack of 1 becomes 0, which clears the
        // slot to null; Math.max keeps the amount from going negative.
        int newAmount = inHand.getAmount() - 1;
        if (event.getHand() == EquipmentSlot.HAND) {
            inHand.setAmount(Math.max(0, newAmount));
            player.getInventory().setItemInMainHand(inHand.getAmount() <= 0 ? null : inHand);
        } else {
            inHand.setAmount(Math.max(0, newAmount));
            player.getInventory().setItemInOffHand(inHand.getAmount() <= 0 ? null : inHand);
        }

        // Spawn high above the player with random offsets
        Location base = player.getLocation();
        World world = base.getWorld();
        if (world == null) return;

        int dx = random.nextInt(21) - 10; // -10..+10
        int dz = random.nextInt(21) - 10; // -10..+10
        int dy = random.nextInt(21) - 10; // -10..+10

        // The target height is absolute, from 340 to 360, whatever the player's height. Example: a
        // player at Y=64 with dy=-3 gives targetY 347, so add moves the location up by 283.
        double targetY = 350.0 + dy;
        Location spawnLoc = base.clone().add(dx, (targetY - base.getY()), dz);
        // Clamp Y to world height if needed
        double y = Math.max(world.getMinHeight(), Math.min(world.getMaxHeight() - 1, spawnLoc.getY()));
        // Example: with a world max height of 320, Y 347 is lowered to 319.
        spawnLoc.setY(y);

        // Only a non-null sentinel is registered, so the despawn countdown tracks only sentinels
        // that were actually created.
        WitherSkeleton sentinel = sentryFactory.createSentinel(spawnLoc);
        if (sentinel != null) {
            despawnManager.registerSentry(sentinel);
        }
    }

    /**
     * Returns false when the item has no meta or no marker, and true only for the exact value 1.
     */
    private boolean isSummonerItem(ItemStack item) {
        if (item == null) return false;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;
        Byte v = meta.getPersistentDataContainer().get(new NamespacedKey(SentryPlugin.getInstance(), PDC_KEY), PersistentDataType.BYTE);
        return v != null && v == 1;
    }
}
