package com.example.sentry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Manages the despawning of Sentry mobs after 10 minutes,
 * but only when they are not in combat.
 */
public class SentryDespawnManager {

    /**
     * The countdown drops by 20 on each one-second run, so 12000 ticks is 600 runs spent out of
     * combat.
     */
    private static final long DESPAWN_TIME_TICKS = 12000L; // 10 minutes in ticks (20 ticks = 1 second)
    private static final long COMBAT_COOLDOWN_TICKS = 100L; // 5 seconds in ticks after last combat
    private static final long DAYLIGHT_CHECK_INTERVAL_TICKS = 200L; // 10 seconds in ticks

    private final SentryPlugin plugin;
    /**
     * All three maps are keyed by entity UUID and are cleaned together whenever a sentry leaves
     * tracking.
     */
    private final Map<UUID, Long> spawnTimes = new HashMap<>();
    private final Map<UUID, Long> lastCombatTime = new HashMap<>();
    private final Map<UUID, Long> remainingTime = new HashMap<>();

    private long ticksSinceLastDayCheck = 0L;

    public SentryDespawnManager(SentryPlugin plugin) {
        this.plugin = plugin;
        // The timer starts in the constructor, so each instance schedules its own repeating task.
        startDespawnTask();
    }

    /**
     * Register a newly spawned Sentry mob for tracking.
     */
    public void registerSentry(WitherSkeleton sentry) {
        UUID id = sentry.getUniqueId();
        // Registering a sentry that is already tracked resets its countdown to the full ten
        // minutes.
        spawnTimes.put(id, System.currentTimeMillis());
        remainingTime.put(id, DESPAWN_TIME_TICKS);
    }

    /**
     * Record that a Sentry mob has been in combat.
     */
    public void recordCombat(WitherSkeleton sentry) {
        UUID id = sentry.getUniqueId();
        lastCombatTime.put(id, System.currentTimeMillis());
    }

    /**
     * Remove a Sentry from tracking (e.g., when it dies).
     */
    public void removeSentry(WitherSkeleton sentry) {
        UUID id = sentry.getUniqueId();
        spawnTimes.remove(id);
        lastCombatTime.remove(id);
        remainingTime.remove(id);
    }

    /**
     * Check if a Sentry is currently in combat or recently in combat.
     */
    private boolean isInCombat(WitherSkeleton sentry) {
        UUID id = sentry.getUniqueId();
        Long lastCombat = lastCombatTime.get(id);
        if (lastCombat == null) return false;

        // Wall-clock milliseconds divided by 50 give ticks at 20 per second. For example, 3000 ms
        // ago is 60 ticks, still under the 100-tick cooldown.
        long timeSinceCombat = (System.currentTimeMillis() - lastCombat) / 50L; // Convert to ticks
        return timeSinceCombat < COMBAT_COOLDOWN_TICKS;
    }

    private boolean isPluginTaggedSentry(Entity entity) {
        if (entity == null) {
            return false;
        }
        var pdc = entity.getPersistentDataContainer();
        String tag = pdc.get(SentryPlugin.getSentryTagKey(), PersistentDataType.STRING);
        return SentryPlugin.getSentryTagValue().equals(tag);
    }

    private void removeTrackedSentriesIfDaytime(World world) {
        // Daylight removal ignores both combat state and remaining time.
        Iterator<Map.Entry<UUID, Long>> iterator = remainingTime.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Long> entry = iterator.next();
            UUID sentryId = entry.getKey();
            Entity entity = Bukkit.getEntity(sentryId);
            // Its chunk is unloaded: it stays tracked and goes at the next sweep that finds it.
            if (entity == null) continue;
            // An entity that no longer resolves to a wither skeleton is dropped from tracking.
            if (!(entity instanceof WitherSkeleton sentry)) {
                iterator.remove();
                spawnTimes.remove(sentryId);
                lastCombatTime.remove(sentryId);
                continue;
            }

            // Untagged entries stay tracked and are left to the normal countdown.
            if (!isPluginTaggedSentry(sentry)) {
                continue;
            }

            if (world == null || entity.getLocation().getWorld() != world) {
                continue;
            }

            sentry.remove();
            iterator.remove();
            spawnTimes.remove(sentryId);
            lastCombatTime.remove(sentryId);
        }
    }

    private void startDespawnTask() {
        // Run every second (20 ticks) to check for despawns
        new BukkitRunnable() {
            @Override
            public void run() {
                // The task runs every 20 ticks, so the daylight sweep happens on every tenth run.
                ticksSinceLastDayCheck += 20L;

                if (ticksSinceLastDayCheck >= DAYLIGHT_CHECK_INTERVAL_TICKS) {
                    ticksSinceLastDayCheck = 0L;
                    for (World world : Bukkit.getWorlds()) {
                        if (world != null && world.isDayTime()) {
                            removeTrackedSentriesIfDaytime(world);
                        }
                    }
                }

                // Entries are removed through the iterator so the map is not modified
                // mid-iteration.
                Iterator<Map.Entry<UUID, Long>> iterator = remainingTime.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<UUID, Long> entry = iterator.next();
                    UUID sentryId = entry.getKey();

                    WitherSkeleton sentry = (WitherSkeleton) Bukkit.getEntity(sentryId);
                    // Its chunk is unloaded: the countdown waits until it is loaded again.
                    if (sentry == null) continue;
                    if (sentry.isDead()) {
                        // Sentry is gone, remove from tracking
                        iterator.remove();
                        spawnTimes.remove(sentryId);
                        lastCombatTime.remove(sentryId);
                        continue;
                    }

                    // If in combat, don't count down the despawn timer
                    if (isInCombat(sentry)) {
                        continue;
                    }

                    // Decrement remaining time
                    long timeLeft = entry.getValue() - 20L; // Subtract 1 second
                    if (timeLeft <= 0L) {
                        // Despawn time reached, remove the sentry
                        sentry.remove();
                        iterator.remove();
                        spawnTimes.remove(sentryId);
                        lastCombatTime.remove(sentryId);
                    } else {
                        entry.setValue(timeLeft);
                    }
                }
            }
        }.runTaskTimer(plugin, 20L, 20L); // Run every second
    }
}
