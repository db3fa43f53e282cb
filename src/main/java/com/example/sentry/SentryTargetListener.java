/*
 * Restricts whom sentries fight and records their combat activity. A wither skeleton counts as a
 * sentry when it is persistent, wears a light-blue banner on its head and has a base scale of at
 * least 1. Sentries may not target villagers or players with fewer than 20 armor points, and hits
 * from such players, melee or by their projectiles, are cancelled. A player who hits a sentry
 * while wearing enough armor is remembered in qualifiedPlayers and stays fair game afterwards,
 * even with less armor. Allowed player hits and every hit a sentry deals are reported to
 * SentryDespawnManager.recordCombat.
 */
package com.example.sentry;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class SentryTargetListener implements Listener {
    /**
     * Compared against the sum from getArmorPoints. Only 20 points pass, which needs diamond or
     * netherite in all four slots (3+8+6+3); full iron gives only 15 (2+6+5+2).
     */
    private static final double MIN_ARMOR_POINTS = 20.0;
    private final SentryDespawnManager despawnManager;
    /**
     * Entries are only ever added, keyed by UUID, so a player stays qualified for the listener's
     * lifetime regardless of later armor changes.
     */
    private final Set<UUID> qualifiedPlayers = new HashSet<>();

    public SentryTargetListener(SentryDespawnManager despawnManager) {
        this.despawnManager = despawnManager;
    }

    @EventHandler
    public void onEntityTarget(EntityTargetEvent event) {
        if (!(event.getEntity() instanceof WitherSkeleton)) {
            return;
        }

        WitherSkeleton sentry = (WitherSkeleton) event.getEntity();
        if (!isSentry(sentry)) {
            return;
        }

        Entity target = event.getTarget();
        if (target == null) {
            return;
        }

        // Prevent targeting villagers
        if (target instanceof Villager) {
            event.setCancelled(true);
            sentry.setTarget(null);
            return;
        }

        // Check if target is a player and ensure they meet armor requirements
        if (target instanceof Player) {
            Player player = (Player) target;
            
            // Check if player is in qualified set
            if (qualifiedPlayers.contains(player.getUniqueId())) {
                return;
            }

            double armorPoints = calculateArmorPoints(player);
            // For example, a player in full iron (15 points) is refused here, while one in full
            // diamond (20 points) passes and the target stands; targets that are neither players
            // nor villagers are never reached by this check.
            if (armorPoints < MIN_ARMOR_POINTS) {
                event.setCancelled(true);
                sentry.setTarget(null);
            }
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof WitherSkeleton)) {
            return;
        }

        WitherSkeleton sentry = (WitherSkeleton) event.getEntity();
        if (!isSentry(sentry)) {
            return;
        }

        // Check if attacker is a player and ensure they meet armor requirements
        if (event.getDamager() instanceof Player) {
            Player player = (Player) event.getDamager();
            double armorPoints = calculateArmorPoints(player);
            
            // Qualification is granted before the gate, so a first hit made with 20 or more points
            // is allowed and also marks the player permanently.
            if (armorPoints >= MIN_ARMOR_POINTS) {
                qualifiedPlayers.add(player.getUniqueId());
            }
            
            // The qualified-set check lets a player who met the threshold earlier keep hitting
            // after removing armor.
            if (!qualifiedPlayers.contains(player.getUniqueId()) && armorPoints < MIN_ARMOR_POINTS) {
                event.setCancelled(true);
                return;
            }
            
            // Record combat with the sentry
            despawnManager.recordCombat(sentry);
        }
        
        // Check if attacker is a projectile shot by a player
        if (event.getDamager() instanceof Projectile) {
            Projectile proj = (Projectile) event.getDamager();
            // The shooter may be a non-player source such as a mob; only player shooters are
            // checked against the armor threshold.
            if (proj.getShooter() instanceof Player) {
                Player player = (Player) proj.getShooter();
                double armorPoints = calculateArmorPoints(player);

                if (armorPoints >= MIN_ARMOR_POINTS) {
                    qualifiedPlayers.add(player.getUniqueId());
                }

                if (!qualifiedPlayers.contains(player.getUniqueId()) && armorPoints < MIN_ARMOR_POINTS) {
                    event.setCancelled(true);
                    return;
                }

                // Record combat with the sentry
                despawnManager.recordCombat(sentry);
            }
        }
    }

    @EventHandler
    public void onSentryAttack(EntityDamageByEntityEvent event) {
        // Runs for any damage a sentry deals, to players or to other mobs, independently of the
        // armor threshold.
        if (!(event.getDamager() instanceof WitherSkeleton)) {
            return;
        }

        WitherSkeleton sentry = (WitherSkeleton) event.getDamager();
        if (!isSentry(sentry)) {
            return;
        }

        // Record combat with the sentry
        despawnManager.recordCombat(sentry);
    }

    /**
     * Identifies sentries by entity state alone: all three conditions must hold, so a
     * non-persistent skeleton, or one whose scale attribute is missing, is not treated as a
     * sentry.
     */
    private boolean isSentry(WitherSkeleton skeleton) {
        // Check persistent
        if (!skeleton.isPersistent()) {
            return false;
        }

        // Check helmet is light blue banner
        EntityEquipment equipment = skeleton.getEquipment();
        if (equipment == null) {
            return false;
        }

        ItemStack helmet = equipment.getItem(EquipmentSlot.HEAD);
        if (helmet == null || helmet.getType() != Material.LIGHT_BLUE_BANNER) {
            return false;
        }

        // Check scale is at least 1
        AttributeInstance scaleAttr = skeleton.getAttribute(Attribute.GENERIC_SCALE);
        if (scaleAttr == null) {
            return false;
        }

        return scaleAttr.getBaseValue() >= 1.0;
    }

    /**
     * Sums the four armor slots only; held items are not counted, and enchantments add nothing.
     */
    private double calculateArmorPoints(Player player) {
        EntityEquipment equipment = player.getEquipment();
        if (equipment == null) {
            return 0;
        }

        double totalPoints = 0;

        // Check helmet
        ItemStack helmet = equipment.getItem(EquipmentSlot.HEAD);
        if (helmet != null) {
            totalPoints += getArmorPoints(helmet);
        }

        // Check chestplate
        ItemStack chestplate = equipment.getItem(EquipmentSlot.CHEST);
        if (chestplate != null) {
            totalPoints += getArmorPoints(chestplate);
        }

        // Check leggings
        ItemStack leggings = equipment.getItem(EquipmentSlot.LEGS);
        if (leggings != null) {
            totalPoints += getArmorPoints(leggings);
        }

        // Check boots
        ItemStack boots = equipment.getItem(EquipmentSlot.FEET);
        if (boots != null) {
            totalPoints += getArmorPoints(boots);
        }

        return totalPoints;
    }

    /**
     * Uses fixed per-material values that match vanilla armor points and ignores toughness; any
     * other item, such as a banner or a carved pumpkin on the head, scores 0.
     */
    private double getArmorPoints(ItemStack armor) {
        if (armor == null) {
            return 0;
        }

        switch (armor.getType()) {
            case LEATHER_HELMET: return 1;
            case LEATHER_CHESTPLATE: return 3;
            case LEATHER_LEGGINGS: return 2;
            case LEATHER_BOOTS: return 1;

            case CHAINMAIL_HELMET: return 2;
            case CHAINMAIL_CHESTPLATE: return 5;
            case CHAINMAIL_LEGGINGS: return 4;
            case CHAINMAIL_BOOTS: return 1;

            case IRON_HELMET: return 2;
            case IRON_CHESTPLATE: return 6;
            case IRON_LEGGINGS: return 5;
            case IRON_BOOTS: return 2;

            case GOLDEN_HELMET: return 2;
            case GOLDEN_CHESTPLATE: return 5;
            case GOLDEN_LEGGINGS: return 3;
            case GOLDEN_BOOTS: return 1;

            case DIAMOND_HELMET: return 3;
            case DIAMOND_CHESTPLATE: return 8;
            case DIAMOND_LEGGINGS: return 6;
            case DIAMOND_BOOTS: return 3;

            case NETHERITE_HELMET: return 3;
            case NETHERITE_CHESTPLATE: return 8;
            case NETHERITE_LEGGINGS: return 6;
            case NETHERITE_BOOTS: return 3;

            case TURTLE_HELMET: return 2;

            default: return 0;
        }
    }
}
