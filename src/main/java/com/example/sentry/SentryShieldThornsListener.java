/*
 * Turns shields crafted with a named light-blue Sentry banner into Sentry or Elite Sentry shields,
 * and gives those shields a retaliation effect while the player blocks. onCraftShield classifies
 * the banner in the crafting grid and rewrites the result's meta. The combat handler later
 * recognises the shield only by its plain-text display name, so the name written at craft time is
 * what links the two paths. On a successful roll while blocking, the attacker gets wither, the
 * shield loses durability and may break, and the player sees an action-bar message. Tuning comes
 * from config at construction, except the elite wither duration and level, which are re-read on
 * each proc.
 */
package com.example.sentry;

import java.util.List;
import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.ShieldMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class SentryShieldThornsListener implements Listener {
    private final Random random = new Random();
    private final SentryFactory sentryFactory;

    /**
     * Chances are compared against Random.nextDouble(), which lies in [0,1), so 0.10 means a 10%
     * proc rate; 0 never procs and 1 or more always procs.
     */
    private final double regularShieldWitherChance;
    private final double eliteShieldWitherChance;
    private final int regularShieldWitherDurationSeconds;
    private final int regularShieldWitherLevel;
    private final int regularShieldDamageOnProc;
    private final int eliteShieldDamageOnProc;

    /**
     * Reads config through the static plugin instance, so it must be constructed after
     * SentryPlugin.onEnable has set that instance. Regular wither duration and level fall back to
     * the elite values when their own keys are missing; for example, with only
     * shield.elite.wither-duration-seconds set to 5, regular shields also apply wither for 5
     * seconds.
     */
    public SentryShieldThornsListener(SentryFactory sentryFactory) {
        this.sentryFactory = sentryFactory;
        FileConfiguration config = SentryPlugin.getInstance().getConfig();
        this.eliteShieldWitherChance = config.getDouble("shield.elite.wither-chance", 0.10D);
        this.regularShieldWitherChance = config.getDouble("shield.regular.wither-chance", 0.05D);
        int eliteDuration = config.getInt("shield.elite.wither-duration-seconds", 3);
        int regularDuration = config.getInt("shield.regular.wither-duration-seconds", eliteDuration);
        int eliteLevel = config.getInt("shield.elite.wither-level", 0);
        int regularLevel = config.getInt("shield.regular.wither-level", eliteLevel);
        this.regularShieldWitherDurationSeconds = regularDuration;
        this.regularShieldWitherLevel = regularLevel;
        this.eliteShieldDamageOnProc = config.getInt("shield.elite.damage-on-proc", 20);
        this.regularShieldDamageOnProc = config.getInt("shield.regular.damage-on-proc", 10);
    }

    @EventHandler
    public void onCraftShield(CraftItemEvent event) {
        if (event.getCurrentItem() == null) return;
        if (event.getCurrentItem().getType() != Material.SHIELD) return;

        // Check if crafting with a Sentry banner
        boolean hasEliteBanner = false;
        boolean hasRegularBanner = false;
        // An elite banner wins as soon as it is seen, so the loop breaks there; a regular banner
        // only sets a flag and scanning continues in case an elite one appears later in the grid.
        for (ItemStack item : event.getInventory().getMatrix()) {
            if (item == null) continue;
            
            // Check for elite banner
            if (isEliteSentryBanner(item)) {
                hasEliteBanner = true;
                break;
            }
            
            // Check for regular sentry banner
            if (isRegularSentryBanner(item)) {
                hasRegularBanner = true;
            }
        }
        
        if (!hasEliteBanner && !hasRegularBanner) {
            return; // Not a Sentry shield crafting
        }

        // Get the result shield
        ItemStack result = event.getCurrentItem();
        
        // Create appropriate shield based on the banner type
        if (hasEliteBanner) {
            createEliteShield(result);
        } else {
            createRegularShield(result);
        }
        
        // Update the result
        event.setCurrentItem(result);
    }

    /**
     * Asks the factory for a fresh elite banner only to read its patterns. The shield's base
     * colour is set to RED explicitly, and only the patterns come from the banner.
     */
    private void createEliteShield(ItemStack shield) {
        ShieldMeta meta = (ShieldMeta) shield.getItemMeta();
        if (meta == null) {
            return;
        }
        
        // Create the elite banner to copy its patterns
        ItemStack eliteBanner = sentryFactory.createEliteSentryBanner();
        
        // Copy the banner's patterns to the shield and set the correct color
        if (eliteBanner.getItemMeta() instanceof BannerMeta bannerMeta) {
            meta.setBaseColor(DyeColor.RED);
            
            // Copy banner patterns
            meta.setPatterns(bannerMeta.getPatterns());
        }
        
        // Set elite shield name and lore
        meta.displayName(Component.text("Elite Sentry Shield").color(NamedTextColor.GOLD).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
            Component.text("Inflicts wither on attackers.").color(NamedTextColor.DARK_RED).decoration(TextDecoration.ITALIC, false),
            Component.text("10% wither chance. Takes 20 damage when triggered.").color(NamedTextColor.RED).decoration(TextDecoration.ITALIC, false)
        ));
        shield.setItemMeta(meta);
    }

    private void createRegularShield(ItemStack shield) {
        ShieldMeta meta = (ShieldMeta) shield.getItemMeta();
        if (meta == null) {
            return;
        }
        
        // Get regular sentry banner
        ItemStack regularBanner = sentryFactory.createSentryBanner();
        
        // Copy the banner's patterns to the shield and set the correct color
        if (regularBanner.getItemMeta() instanceof BannerMeta bannerMeta) {
            meta.setBaseColor(DyeColor.LIGHT_BLUE);
            
            // Copy banner patterns
            meta.setPatterns(bannerMeta.getPatterns());
        }
        
        // Set regular shield name and lore
        meta.displayName(Component.text("Sentry Shield").color(NamedTextColor.DARK_RED).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
            Component.text("Inflicts wither on attackers.").color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false),
            Component.text("5% wither chance. Takes 10 damage when triggered.").color(NamedTextColor.RED).decoration(TextDecoration.ITALIC, false)
        ));
        shield.setItemMeta(meta);
    }

    /**
     * ignoreCancelled skips hits that are already cancelled, so a cancelled attack cannot cause
     * wither or durability loss. Only living damagers qualify, so projectiles, whose damager is
     * the projectile entity, never trigger a proc.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerAttackedWithShield(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!(event.getDamager() instanceof LivingEntity attacker)) return;
        // Checked before the shield lookup, so hits on a player who is not blocking skip the meta
        // and name parsing.
        if (!player.isBlocking()) return;

        // Check for Sentry shield in offhand or mainhand
        ShieldType shieldType = getActiveSentryShieldType(player);
        if (shieldType == ShieldType.NONE) return;

        // Roll for wither chance - use elite chance if elite shield was detected
        double chance = (shieldType == ShieldType.ELITE) ? eliteShieldWitherChance : regularShieldWitherChance;
        // The durability cost is chosen before the roll but is applied only on success.
        int durabilityDamage = (shieldType == ShieldType.ELITE) ? eliteShieldDamageOnProc : regularShieldDamageOnProc;
        // Returns unless the roll is below the chance; with a chance of 0.05, a roll of 0.04 procs
        // and a roll of 0.05 does not.
        if (random.nextDouble() >= chance) return;

        // Apply wither to attacker
        int durationSeconds = (shieldType == ShieldType.ELITE)
            ? SentryPlugin.getInstance().getConfig().getInt("shield.elite.wither-duration-seconds", 3)
            : regularShieldWitherDurationSeconds;
        int level = (shieldType == ShieldType.ELITE)
            ? SentryPlugin.getInstance().getConfig().getInt("shield.elite.wither-level", 0)
            : regularShieldWitherLevel;
        // Potion durations are in ticks at 20 per second, so 3 seconds becomes 60 ticks; the level
        // is the zero-based amplifier, so 0 gives Wither I.
        attacker.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, durationSeconds * 20, level));

        // Damage the shield
        damageShield(player, durabilityDamage);

        // Display action bar message for all proc types
        String message = (shieldType == ShieldType.ELITE)
            ? "Your Elite Sentry Shield unleashes withering retribution!"
            : "Your Sentry Shield unleashes withering retribution!";
        player.sendActionBar(Component.text(message).color(NamedTextColor.DARK_RED));
    }

    /**
     * The offhand is checked before the mainhand, so a regular shield in the offhand and an elite
     * one in the mainhand yield REGULAR.
     */
    private ShieldType getActiveSentryShieldType(Player player) {
        // Check offhand
        ItemStack offhand = player.getInventory().getItemInOffHand();
        if (isEliteSentryShield(offhand)) {
            return ShieldType.ELITE;
        }
        if (isRegularSentryShield(offhand)) {
            return ShieldType.REGULAR;
        }
        
        // Check mainhand
        ItemStack mainhand = player.getInventory().getItemInMainHand();
        if (isEliteSentryShield(mainhand)) {
            return ShieldType.ELITE;
        }
        if (isRegularSentryShield(mainhand)) {
            return ShieldType.REGULAR;
        }
        
        return ShieldType.NONE;
    }

    /**
     * Damages only the first Sentry shield it finds, in the same offhand-first order as the type
     * lookup, so one proc never costs both hands.
     */
    private void damageShield(Player player, int damage) {
        ItemStack offhand = player.getInventory().getItemInOffHand();
        if (isAnySentryShield(offhand)) {
            damageItem(offhand, damage);
            // Check if shield broke
            if (offhand.getType() == Material.AIR) {
                player.getInventory().setItemInOffHand(null);
            }
            return;
        }
        
        ItemStack mainhand = player.getInventory().getItemInMainHand();
        if (isAnySentryShield(mainhand)) {
            damageItem(mainhand, damage);
            // Check if shield broke
            if (mainhand.getType() == Material.AIR) {
                player.getInventory().setItemInMainHand(null);
            }
        }
    }

    /**
     * Adds the amount to the current Damageable value and removes the shield once the total
     * reaches 336, the vanilla shield durability. For example, an elite shield at 320 damage that
     * takes 20 more reaches 340, so its amount is set to 0 and the new damage is not stored.
     */
    private void damageItem(ItemStack item, int damageAmount) {
        if (item == null || item.getType() != Material.SHIELD) {
            return;
        }
        
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }
        
        if (meta instanceof Damageable damageable) {
            int newDamage = damageable.getDamage() + damageAmount;
            if (newDamage >= 336) {
                // Shield broke
                item.setAmount(0);
                return;
            }
            damageable.setDamage(newDamage);
            // The meta is written back because getItemMeta returns a copy, so setDamage alone
            // would not change the stack.
            item.setItemMeta(meta);
        }
    }

    private enum ShieldType {
        NONE, REGULAR, ELITE
    }

    private boolean isAnySentryShield(ItemStack item) {
        return isEliteSentryShield(item) || isRegularSentryShield(item);
    }

    /**
     * Elite and regular banners share a material and differ only by their exact plain-text name,
     * so any light-blue banner with that name counts and any other name does not.
     */
    private boolean isEliteSentryBanner(ItemStack item) {
        if (item == null) return false;
        if (item.getType() != Material.LIGHT_BLUE_BANNER) return false;
        if (!(item.getItemMeta() instanceof BannerMeta meta)) return false;
        if (meta.displayName() == null) return false;
        
        String plainText = PlainTextComponentSerializer.plainText().serialize(meta.displayName());
        return plainText.equals("Elite Sentry Flag");
    }

    private boolean isRegularSentryBanner(ItemStack item) {
        if (item == null) return false;
        if (item.getType() != Material.LIGHT_BLUE_BANNER) return false;
        if (!(item.getItemMeta() instanceof BannerMeta meta)) return false;
        if (meta.displayName() == null) return false;
        
        String plainText = PlainTextComponentSerializer.plainText().serialize(meta.displayName());
        return plainText.equals("Sentry Flag");
    }

    /**
     * Shields are matched on their plain-text display name only, ignoring colour and decoration,
     * so any shield that bears this name counts.
     */
    private boolean isEliteSentryShield(ItemStack item) {
        if (item == null) return false;
        if (item.getType() != Material.SHIELD) return false;
        if (!(item.getItemMeta() instanceof ShieldMeta meta)) return false;
        if (meta.displayName() == null) return false;
        
        String plainText = PlainTextComponentSerializer.plainText().serialize(meta.displayName());
        return plainText.equals("Elite Sentry Shield");
    }

    private boolean isRegularSentryShield(ItemStack item) {
        if (item == null) return false;
        if (item.getType() != Material.SHIELD) return false;
        if (!(item.getItemMeta() instanceof ShieldMeta meta)) return false;
        if (meta.displayName() == null) return false;
        
        String plainText = PlainTextComponentSerializer.plainText().serialize(meta.displayName());
        return plainText.equals("Sentry Shield");
    }
}
