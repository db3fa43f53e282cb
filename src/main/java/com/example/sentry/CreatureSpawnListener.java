package com.example.sentry;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Listener qui intercepte le spawn de mobs et les remplace par des Sentrys
 */
public class CreatureSpawnListener implements Listener {

    private final SentryFactory sentryFactory;
    private final SentryDespawnManager despawnManager;

    // Mobs hostiles pouvant être remplacés par un Sentry
    private static final Set<EntityType> ENEMY_MOBS = EnumSet.of(
        EntityType.ZOMBIE,
        EntityType.SKELETON,
        EntityType.SPIDER,
        EntityType.CREEPER,
        EntityType.ENDERMAN,
        EntityType.WITCH,
        EntityType.HUSK,
        EntityType.STRAY,
        EntityType.DROWNED,
        EntityType.ZOMBIE_VILLAGER,
        EntityType.PIGLIN,
        EntityType.PIGLIN_BRUTE,
        EntityType.HOGLIN,
        EntityType.ZOGLIN,
        EntityType.WITHER_SKELETON,
        EntityType.BLAZE,
        EntityType.MAGMA_CUBE,
        EntityType.SLIME
    );

    public CreatureSpawnListener(SentryFactory sentryFactory, SentryDespawnManager despawnManager) {
        this.sentryFactory = sentryFactory;
        this.despawnManager = despawnManager;
    }

    @EventHandler
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        if (!shouldConvertToSentry(event)) {
            return;
        }

        Entity entity = event.getEntity();
        Location location = entity.getLocation();

        // Un Sentry est déjà proche : le mob normal spawn sans remplacement
        if (sentryFactory.hasNearbySentry(location)) {
            return;
        }

        // Annule le spawn du mob normal
        event.setCancelled(true);

        // Crée un Sentry à la place (avec chance d'être sur un Ravager)
        if (sentryFactory.shouldSpawnWithRavager()) {
            WitherSkeleton sentry = sentryFactory.createSentryWithRavager(location);
            if (sentry != null) {
                despawnManager.registerSentry(sentry);
            }
        } else {
            WitherSkeleton sentry = sentryFactory.createSentry(location);
            if (sentry != null) {
                despawnManager.registerSentry(sentry);
            }
        }
    }

    private boolean shouldConvertToSentry(CreatureSpawnEvent event) {
        // Seuls les spawns naturels sont concernés
        CreatureSpawnEvent.SpawnReason reason = event.getSpawnReason();
        if (reason != CreatureSpawnEvent.SpawnReason.NATURAL) {
            return false;
        }

        // Check O(1) avec EnumSet
        EntityType type = event.getEntityType();
        if (!ENEMY_MOBS.contains(type)) {
            return false;
        }

        // Check probabilité configurée
        return sentryFactory.shouldSpawnSentry();
    }
}
