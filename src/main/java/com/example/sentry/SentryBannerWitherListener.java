package com.example.sentry;

import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Handles random wither effect when players attack entities,
 * consuming sentry flags from their inventory to apply the effect.
 */
public class SentryBannerWitherListener implements Listener {

    /**
     * Chances are compared against nextDouble() in [0, 1), so 0.15 procs on roughly 15% of hits.
     */
    private static final double REGULAR_WITHER_CHANCE = 0.15; // 15% chance to proc wither with regular sentry flag
    private static final double ELITE_WITHER_CHANCE = 0.30; // 30% chance to proc wither with elite sentry flag
    private static final int WITHER_DURATION = 100; // 5 seconds in ticks
    private static final int WITHER_LEVEL = 0; // Wither I

    private final Random random = new Random();

    /**
     * The factory argument is accepted but not stored.
     */
    @SuppressWarnings("unused")
    public SentryBannerWitherListener(SentryFactory sentryFactory) {
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerAttack(EntityDamageByEntityEvent event) {
        // Only a player as the direct damager counts; for projectile hits the damager is the
        // projectile entity.
        if (!(event.getDamager() instanceof Player player)) return;
        Entity target = event.getEntity();
        if (!(target instanceof LivingEntity livingTarget)) return;

        PlayerInventory inventory = player.getInventory();

        // Check if player has a sentry flag and get its slot/type
        BannerResult result = findSentryBannerSlot(inventory);
        // -1 means there is no flag anywhere in the inventory, so there is no roll and nothing is
        // consumed.
        if (result.slot == -1) return;

        // Determine wither chance based on banner type
        double chance = result.isElite ? ELITE_WITHER_CHANCE : REGULAR_WITHER_CHANCE;

        // Roll for wither proc
        if (random.nextDouble() >= chance) return;

        // Consume the sentry flag
        ItemStack banner = inventory.getItem(result.slot);
        // The slot was just found holding a flag, so the item is not null here. One flag is spent
        // per successful proc, and the last one clears the slot.
        if (banner.getAmount() > 1) {
            banner.setAmount(banner.getAmount() - 1);
        } else {
            inventory.setItem(result.slot, null);
        }

        // Apply wither effect to the target
        livingTarget.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, WITHER_DURATION, WITHER_LEVEL));

        // Send feedback message to player
        String message = result.isElite
            ? "The Elite Sentry Flag unleashes devastating withering power!"
            : "The Sentry Flag unleashes withering power!";
        player.sendActionBar(Component.text(message).color(NamedTextColor.DARK_RED));
    }

    /**
     * Finds the first available sentry flag slot in the player's inventory.
     * Priority: Elite flags are checked first, then regular flags.
     */
    private BannerResult findSentryBannerSlot(PlayerInventory inventory) {
        // First pass: check for elite sentry flags (higher priority)
        for (int i = 0; i < inventory.getSize(); i++) {
            // Any elite flag wins over a regular flag, even one in an earlier slot.
            ItemStack item = inventory.getItem(i);
            if (isEliteSentryBanner(item)) {
                return new BannerResult(i, true);
            }
        }

        // Second pass: check for regular sentry flags
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (isRegularSentryBanner(item)) {
                return new BannerResult(i, false);
            }
        }

        return new BannerResult(-1, false);
    }

    private boolean isRegularSentryBanner(ItemStack item) {
        // Identity rests on the banner colour plus the exact plain-text name. Formatting is
        // dropped by the serializer, but any extra text fails the match.
        if (item == null || item.getType() != Material.LIGHT_BLUE_BANNER) return false;

        if (!(item.getItemMeta() instanceof BannerMeta meta)) return false;
        if (meta.displayName() == null) return false;
        String displayName = PlainTextComponentSerializer.plainText().serialize(meta.displayName());
        return displayName.equals("Sentry Flag");
    }

    private boolean isEliteSentryBanner(ItemStack item) {
        if (item == null || item.getType() != Material.LIGHT_BLUE_BANNER) return false;

        if (!(item.getItemMeta() instanceof BannerMeta meta)) return false;
        if (meta.displayName() == null) return false;
        String displayName = PlainTextComponentSerializer.plainText().serialize(meta.displayName());
        return displayName.equals("Elite Sentry Flag");
    }

    /**
     * slot is an inventory index, or -1 when no flag was found.
     */
    private record BannerResult(int slot, boolean isElite) {}
}
