/*
 * Checks /sentrysummon. With no word it makes a Sentry, with 'elite' an Elite Sentry scaled at
 * least 1.3, and with 'ravager' a Sentry riding a ravager. 'sentinel' makes a Sentinel and
 * overrides the other words. The console and players without permission are refused, and where
 * there is no room each kind fails with its own message.
 */
package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.paperstub.StubLiving.StubRavager;
import com.example.paperstub.StubLiving.StubWitherSkeleton;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SentrySummonCommandTest extends PluginTest {
    @BeforeEach
    void startWithAnOp() throws Exception {
        start();
        run("join Steve op");
    }

    private StubWitherSkeleton summon(String line, String message) {
        assertTrue(run(line).contains("[Steve] " + message));
        // The newest entity is the one just summoned, and the cast fails if it is not a wither
        // skeleton.
        return (StubWitherSkeleton) entity(newest());
    }

    private static String head(StubWitherSkeleton mob) {
        return name(mob.getEquipment().getItem(EquipmentSlot.HEAD));
    }

    @Test
    void summonsEachKind() {
        StubWitherSkeleton sentry = (StubWitherSkeleton) entity(summonSentry("Steve", ""));
        assertTrue(output().contains("[Steve] Sentry summoned!"));
        assertEquals("Sentry Flag", head(sentry));
        assertTrue(sentry.getAttribute(Attribute.GENERIC_SCALE).getValue() >= 1.0);

        // Upper-case ELITE is accepted as well as the lower-case word.
        StubWitherSkeleton elite = summon("Steve /sentrysummon ELITE", "Elite Sentry summoned!");
        assertTrue(elite.getAttribute(Attribute.GENERIC_SCALE).getValue() >= 1.3);
        assertEquals("Elite Sentry", elite.describe());
        assertEquals("Elite Sentry Flag", head(elite));

        run("Steve /sentrysummon ravager");
        assertEquals(1, all(StubRavager.class).size());
        // 'list' prints ' riding #N' only for an entity with a vehicle, so this finds the Sentry
        // mounted on the single ravager.
        assertTrue(run("list").contains("riding #" + all(StubRavager.class).get(0).getId()));
    }

    @Test
    void sentinelWinsOverTheOtherWords() {
        summon("Steve /sentrysummon elite ravager sentinel", "Sentinel summoned!");

        List<StubWitherSkeleton> mobs = all(StubWitherSkeleton.class);
        assertEquals(1, mobs.size());
        assertEquals("Sentinel Flag", head(mobs.get(0)));
        assertTrue(all(StubRavager.class).isEmpty());
    }

    @Test
    void refusedForTheConsoleAndPlayersWithoutPermission() {
        run("join Alex");

        assertTrue(run("/sentrysummon").contains("[console] This command can only be used by players."));
        // Alex joined without 'op', so he lacks the permission Steve has.
        assertTrue(run("Alex /sentrysummon").contains("[Alex] You don't have permission to use this command."));
        assertTrue(all(StubWitherSkeleton.class).isEmpty());
    }

    @Test
    void failsWhereThereIsNoRoom() {
        // At y 62 the summons are expected to find no room, so each of the three kinds fails and
        // no wither skeleton is left.
        player("Steve").teleport(new Location(server.getWorld(), 0.5, 62, 0.5));

        assertTrue(run("Steve /sentrysummon").contains("[Steve] Failed to summon sentry."));
        assertTrue(run("Steve /sentrysummon elite").contains("[Steve] Failed to summon elite sentry."));
        assertTrue(run("Steve /sentrysummon sentinel").contains("[Steve] Failed to summon Sentinel."));
        assertTrue(all(StubWitherSkeleton.class).isEmpty());
    }
}
