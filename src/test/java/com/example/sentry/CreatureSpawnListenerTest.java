/*
 * Checks what the plugin does to natural spawns. With the convert chance at 1.0, a natural zombie,
 * creeper or skeleton spawn is cancelled and a wither skeleton wearing a light blue banner stands
 * in its place. A creeper spawn within 32 blocks of an existing Sentry is left as it is. The
 * ravager chance decides whether the Sentry rides a ravager. A villager, or a zombie spawned for a
 * CUSTOM reason, is never converted.
 */
package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.paperstub.StubEntity;
import com.example.paperstub.StubLiving.StubRavager;
import com.example.paperstub.StubLiving.StubWitherSkeleton;
import com.example.paperstub.StubWorld;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

class CreatureSpawnListenerTest extends PluginTest {
    @Test
    void naturalSpawnBecomesASentryUnlessOneIsWithin32Blocks() throws Exception {
        // A ravager chance of 0 rules out a mount, so the converted Sentry stands alone at the
        // zombie's spawn point and its x can be read directly.
        start("sentry-convert-chance: 1.0", "sentry-ravager-chance: 0");

        assertTrue(run("spawn ZOMBIE 10 64 10").contains("The spawn of ZOMBIE was cancelled"));
        StubWitherSkeleton sentry = all(StubWitherSkeleton.class).get(0);
        assertEquals(10, sentry.getLocation().getX());
        assertEquals(Material.LIGHT_BLUE_BANNER, sentry.getEquipment().getItem(EquipmentSlot.HEAD).getType());

        // The creeper at x 40 is 30 blocks from the Sentry at x 10, so it spawns as itself. At x
        // 43 the gap is 33, past 32, so that creeper is converted and a second Sentry exists.
        assertTrue(run("spawn CREEPER 40 64 10").contains("Spawned"));
        assertTrue(run("spawn CREEPER 43 64 10").contains("was cancelled"));
        assertEquals(2, all(StubWitherSkeleton.class).size());
    }

    @Test
    void ravagerChanceSeatsTheSentryOnARavager() throws Exception {
        start("sentry-convert-chance: 1.0", "sentry-ravager-chance: 1.0");

        run("spawn SKELETON 10 64 10");

        List<StubRavager> ravagers = all(StubRavager.class);
        assertEquals(1, ravagers.size());
        assertTrue(run("list").contains("riding #" + ravagers.get(0).getId()));
    }

    @Test
    void unlistedMobsAndOtherSpawnReasonsAreLeftAlone() throws Exception {
        start("sentry-convert-chance: 1.0");

        StubWorld world = server.getWorld();

        assertTrue(run("spawn VILLAGER 10 64 10").contains("Spawned"));
        // This goes through the world directly with SpawnReason.CUSTOM, because the console's
        // spawn verb always uses NATURAL. The point 80, 64, 80 keeps it far from the villager.
        StubEntity zombie = world.spawn(world.create(EntityType.ZOMBIE, new Location(world, 80, 64, 80)), SpawnReason.CUSTOM);

        // The zombie stays valid and no wither skeleton appears, so neither the villager nor the
        // custom-reason spawn was converted.
        assertTrue(zombie.isValid());
        assertTrue(all(StubWitherSkeleton.class).isEmpty());
    }
}
