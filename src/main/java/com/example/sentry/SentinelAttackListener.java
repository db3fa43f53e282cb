/*
 * Runs a boss fight for tagged Sentinel wither skeletons. The first player hit starts a repeating
 * task for that Sentinel. Every tick the task syncs a health boss bar to nearby players; every 10
 * ticks it pulses a Wither aura, and every 60 ticks it fires a three-skull volley at the nearest
 * player. The task and the bar live in two maps keyed by entity UUID, which are the only shared
 * state. Both the death handler and cleanup remove the two entries together, and the delayed skull
 * shots are scheduled apart from these maps.
 */
package com.example.sentry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class SentinelAttackListener implements Listener {

    /**
     * Holds one ability task per Sentinel UUID; a key already being present is what stops a later
     * hit from starting a second task.
     */
    private final Map<UUID, BukkitRunnable> runningTasks = new HashMap<>();
    /**
     * Holds the boss bar for each Sentinel UUID; it is created just before the task starts and
     * removed alongside it.
     */
    private final Map<UUID, BossBar> bossBars = new HashMap<>();
    private final SentryPlugin plugin;
    private final SentryDespawnManager despawnManager;

    /**
     * This is compared as a square against squared distances, so the aura reaches players within
     * 3.5 blocks (12.25 squared).
     */
    private static final double AOE_RADIUS = 3.5;
    private static final int AOE_REFRESH_EVERY_TICKS = 10; // apply Wither every 0.5s

    /**
     * This is longer than the 10-tick refresh, so a player who stays in the aura keeps Wither
     * without gaps. After leaving, the effect wears off within 40 ticks (2 seconds).
     */
    private static final int AOE_WITHER_DURATION_TICKS = 40; // ticks 
    /**
     * The task runs once per game tick, so volleys start at task ticks 0, 60, 120 and so on, which
     * is every 3 seconds.
     */
    private static final int SKULL_PATTERN_COOLDOWN_TICKS = 60; // ticks between patterns 

    // Skull timing tweakables
    private static final int SKULL_SECOND_DELAY_TICKS = 10; //delay after first skull
    private static final int SKULL_BLUE_DELAY_TICKS = 20; //delay before blue skull

    public SentinelAttackListener(SentryPlugin plugin, SentryDespawnManager despawnManager) {
        this.plugin = plugin;
        this.despawnManager = despawnManager;
    }

    /**
     * Start periodic AoE + skull pattern + boss bar when the Sentinel receives damage from a player.
     */
    @EventHandler
    public void onSentinelDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof WitherSkeleton sentinel)) return;
        if (!isSentinel(sentinel)) return;
        
        // Only activate abilities when player attacks (not monster attacks)
        if (!(event.getDamager() instanceof Player)) return;

        // This is called on every player hit, but startAbilitiesIfNeeded returns at once when a
        // task already exists for this UUID.
        startAbilitiesIfNeeded(sentinel);
    }

    @EventHandler
    public void onSentinelDeath(EntityDeathEvent event) {
        // This handler runs for any wither skeleton death with no tag check. Removing an absent
        // UUID from either map does nothing, so ordinary wither skeletons leave the maps
        // unchanged.
        if (!(event.getEntity() instanceof WitherSkeleton sentinel)) return;
        UUID uuid = sentinel.getUniqueId();

        BukkitRunnable task = runningTasks.remove(uuid);
        if (task != null) task.cancel();

        BossBar bar = bossBars.remove(uuid);
        if (bar != null) bar.removeAll();

        // Despawn tracking keeps sentries whose chunk is unloaded, so a dead one is let go here.
        despawnManager.removeSentry(sentinel);
    }

    /**
     * Creates the boss bar first so that the task's first run already has a bar to update.
     */
    private void startAbilitiesIfNeeded(WitherSkeleton sentinel) {
        UUID uuid = sentinel.getUniqueId();
        if (runningTasks.containsKey(uuid)) return;

        ensureBossBar(sentinel);

        // The anonymous task captures sentinel and keeps its own tick counter, which counts runs
        // of this task rather than world time.
        BukkitRunnable runnable = new BukkitRunnable() {
            private int tick = 0;

            @Override
            public void run() {
                // This is checked on every run because the entity can die, despawn, unload or lose
                // its tag between ticks. Cleanup frees both map entries, so a later hit can start
                // a fresh task.
                if (sentinel == null || !sentinel.isValid() || sentinel.isDead() || !isSentinel(sentinel)) {
                    cleanup(sentinel);
                    cancel();
                    return;
                }

                updateBossBar(sentinel);

                // The target is chosen again on each run, within 40 blocks. With nobody in range
                // the aura still pulses but no skulls are fired.
                Player target = findNearestPlayer(sentinel.getLocation(), 40.0);

                // AoE Wither applicator
                if (tick % AOE_REFRESH_EVERY_TICKS == 0) {
                    spawnWitheringAOE(sentinel.getLocation());
                }

                // Skull patterns: red skull, +0.5s red skull, +1s blue skull
                if (target != null && tick % SKULL_PATTERN_COOLDOWN_TICKS == 0) {
                    // The location is cloned once, so all three skulls aim at the spot where the
                    // player stood when the volley began, even if the player moves afterwards.
                    Location targetLoc = target.getLocation().clone();

                    // IMMEDIATE RED SKULL
                    fireSkull(sentinel, targetLoc, 0.9, 1.0);

                    // RED SKULL after 0.5s (10 ticks)
                    fireSkullLater(sentinel, targetLoc, SKULL_SECOND_DELAY_TICKS, 1.1, 1.25);

                    // BLUE SKULL after 1s (20 ticks)
                    fireBlueSkullLater(sentinel, targetLoc, SKULL_BLUE_DELAY_TICKS, 1.0, 1.35);
                }

                tick++;
            }
        };

        // The first run comes 20 ticks (1 second) after the hit, then one run follows every tick.
        // Because tick starts at 0, that first run fires both the aura and a volley.
        runnable.runTaskTimer(plugin, 20L, 1L);
        // The entry is stored right after scheduling, and the first run is a second away, so the
        // key exists before run can ever call cleanup.
        runningTasks.put(uuid, runnable);
    }

    /**
     * Used by the task's own exit path; it removes the same two entries as the death handler.
     */
    private void cleanup(WitherSkeleton sentinel) {
        if (sentinel == null) return;
        UUID uuid = sentinel.getUniqueId();
        BukkitRunnable task = runningTasks.remove(uuid);
        if (task != null) task.cancel();
        BossBar bar = bossBars.remove(uuid);
        if (bar != null) bar.removeAll();
    }

    private boolean isSentinel(WitherSkeleton ws) {
        // A Sentinel is a persistent wither skeleton carrying the Sentinel value under the
        // plugin's tag key. A missing tag comes back null, and equals then returns false.
        if (ws == null || !ws.isPersistent()) return false;
        String tag = ws.getPersistentDataContainer().get(
            SentryPlugin.getSentryTagKey(),
            PersistentDataType.STRING
        );
        return SentryPlugin.getSentinelTagValue().equals(tag);
    }

    private Player findNearestPlayer(Location center, double radius) {
        World w = center.getWorld();
        if (w == null) return null;
        // Squared distances avoid square roots. A radius of 40 gives 1600, so a player 30 blocks
        // away (900) qualifies, and the smallest squared distance wins.
        double rSq = radius * radius;
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player p : w.getPlayers()) {
            // Dead players are skipped so the volley never aims at a corpse.
            if (p.isDead() || p.getWorld() != w) continue;
            double d = p.getLocation().distanceSquared(center);
            if (d <= rSq && d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    private void ensureBossBar(WitherSkeleton sentinel) {
        UUID uuid = sentinel.getUniqueId();
        if (bossBars.containsKey(uuid)) return;

        // The bar is split into six segments. Only players within 96 blocks (9216 squared) are
        // added when it is created, and updateBossBar keeps that set current on every tick.
        BossBar bar = Bukkit.createBossBar("Sentinel", BarColor.RED, BarStyle.SEGMENTED_6);

        for (Player p : sentinel.getWorld().getPlayers()) {
            if (p.getLocation().distanceSquared(sentinel.getLocation()) <= 96 * 96) { // 96^2
                bar.addPlayer(p);
            }
        }
        bossBars.put(uuid, bar);
    }

    private void updateBossBar(WitherSkeleton sentinel) {
        UUID uuid = sentinel.getUniqueId();
        BossBar bar = bossBars.get(uuid);
        if (bar == null) return;

        // Falls back to 1.0 when the entity has no max-health attribute.
        double maxHealth = 1.0;
        if (sentinel.getAttribute(Attribute.GENERIC_MAX_HEALTH) != null) {
            maxHealth = sentinel.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
        }

        double cur = sentinel.getHealth();
        // The value is clamped to 0..1 because BossBar.setProgress rejects values outside that
        // range. For example, 30 health out of 60 max gives 0.5, and health above the max is
        // capped at 1.0.
        double progress = maxHealth <= 0 ? 0.0 : Math.max(0.0, Math.min(1.0, cur / maxHealth));
        bar.setProgress(progress);

        // Viewers are re-evaluated on every run: players who come within 96 blocks are added and
        // those farther away are removed. Only players in the Sentinel's own world are visited.
        for (Player p : sentinel.getWorld().getPlayers()) {
            boolean inRange = p.getLocation().distanceSquared(sentinel.getLocation()) <= 96 * 96;
            if (inRange) {
                if (!bar.getPlayers().contains(p)) bar.addPlayer(p);
            } else {
                bar.removePlayer(p);
            }
        }
    }

    private void spawnWitheringAOE(Location origin) {
        World world = origin.getWorld();
        if (world == null) return;

        // Spawns a visual burst of 20 particles 1 block above the origin, spread 0.6, 0.4 and 0.6
        // blocks on the three axes.
        world.spawnParticle(Particle.DAMAGE_INDICATOR,
            origin.clone().add(0, 1.0, 0), 20, 0.6, 0.4, 0.6, 0.02);

        for (Player p : world.getPlayers()) {
            if (p.isDead() || p.getWorld() != world) continue;
            if (p.getLocation().distanceSquared(origin) <= AOE_RADIUS * AOE_RADIUS) {
                // Amplifier 0 is Wither I, and the two true flags make the effect ambient with
                // particles shown.
                p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER,
                    AOE_WITHER_DURATION_TICKS, 0, true, true));
            }
        }
    }

    private void fireSkull(WitherSkeleton sentinel, Location targetLoc, double speed, double extraMultiplier) {
        // This is rechecked at fire time because fireSkullLater calls this method 10 ticks after
        // the volley began.
        if (sentinel == null || targetLoc == null || sentinel.isDead()) return;

        // The aim runs from the eye toward the saved point and is normalized to length 1, so speed
        // alone sets the velocity; a speed of 0.9 moves the skull 0.9 blocks per tick.
        Vector direction = targetLoc.toVector()
            .subtract(sentinel.getEyeLocation().toVector())
            .normalize();

        // The skull spawns 0.6 blocks along the aim from the eye, so it starts just in front of
        // the head.
        Location shootFrom = sentinel.getEyeLocation().add(direction.clone().multiply(0.6));
        WitherSkull skull = sentinel.getWorld().spawn(shootFrom, WitherSkull.class);
        skull.setVelocity(direction.multiply(speed));
        // Setting the shooter makes the skull's hits count as coming from the Sentinel.
        skull.setShooter(sentinel);
    }

    private void fireSkullLater(WitherSkeleton sentinel, Location targetLoc, int delayTicks, double speed, double extraMultiplier) {
        // The delayed shot is not stored in runningTasks, so cleanup cannot cancel it; it relies
        // on fireSkull's own dead check instead.
        new BukkitRunnable() {
            @Override
            public void run() {
                fireSkull(sentinel, targetLoc, speed, extraMultiplier);
            }
        }.runTaskLater(plugin, delayTicks);
    }

    // BLUE SKULL - delayed by delayTicks
    private void fireBlueSkullLater(WitherSkeleton sentinel, Location targetLoc, int delayTicks, double speed, double extraMultiplier) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Re-checks inside the scheduled task (sentinel may have died/changed)
                if (sentinel == null || sentinel.isDead() || targetLoc == null) return;

                // This uses the same aim and the same 0.6-block spawn offset as fireSkull.
                Vector direction = targetLoc.toVector()
                    .subtract(sentinel.getEyeLocation().toVector())
                    .normalize();

                Location shootFrom = sentinel.getEyeLocation().add(direction.clone().multiply(0.6));
                WitherSkull blueSkull = sentinel.getWorld().spawn(shootFrom, WitherSkull.class);
                blueSkull.setVelocity(direction.multiply(speed));
                blueSkull.setShooter(sentinel);
                // A charged wither skull is the blue variant. The tag written next uses the
                // Sentinel key with a different value, so isSentinel never matches the skull.
                blueSkull.setCharged(true);

                // Blue tag for identification
                blueSkull.getPersistentDataContainer().set(
                    SentryPlugin.getSentryTagKey(),
                    PersistentDataType.STRING,
                    "sentinel_blue_skull"
                );

                // Visual cue
                Location eye = sentinel.getEyeLocation();
                sentinel.getWorld().spawnParticle(Particle.DAMAGE_INDICATOR, eye, 20, 0.2, 0.2, 0.2, 0.02);
            }
        }.runTaskLater(plugin, delayTicks);
    }
}
