/*
 * Shields tagged Sentinel wither skeletons in two ways: it cancels explosion events whose source
 * entity is a Sentinel, and it cancels fall damage to a Sentinel. Both handlers share the same
 * persistent-tag check, and every other damage cause reaches the Sentinel unchanged.
 */
package com.example.sentry;

import org.bukkit.entity.Entity;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.persistence.PersistentDataType;

public class SentinelProtectionListener implements Listener {

    private final SentryDespawnManager despawnManager;

    public SentinelProtectionListener(SentryDespawnManager despawnManager) {
        this.despawnManager = despawnManager;
    }

    private boolean isSentinel(Entity entity) {
        // Takes any Entity, so a null source or one that is not a wither skeleton fails the
        // instanceof and returns false.
        if (!(entity instanceof WitherSkeleton ws)) return false;
        if (!ws.isPersistent()) return false;
        String tag = ws.getPersistentDataContainer().get(
            SentryPlugin.getSentryTagKey(),
            PersistentDataType.STRING
        );
        return SentryPlugin.getSentinelTagValue().equals(tag);
    }

    @EventHandler
    public void onSentinelExplode(EntityExplodeEvent event) {
        Entity entity = event.getEntity();
        if (!isSentinel(entity)) return;
        // Cancel any explosion caused by the Sentinel entity itself
        event.setCancelled(true);
    }

    @EventHandler
    public void onSentinelEntityDamage(EntityDamageEvent event) {
        Entity victim = event.getEntity();
        if (!isSentinel(victim)) return;
        // Sentinel does NOT take fall damage
        if (event.getCause() == EntityDamageEvent.DamageCause.FALL) {
            // Only the fall cause is cancelled; the event is left as it is for every other cause.
            event.setCancelled(true);
            return;
        }
        
        // Sentinel DOES take player damage normally (no restriction)
    }
}
