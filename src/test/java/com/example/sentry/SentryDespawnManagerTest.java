package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.paperstub.StubEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Checks Sentry despawning. At night a Sentry out of combat is removed once 12000 ticks pass,
 * while a hit keeps it. With no time set, the tagged Sentries go and the Sentinel stays.
 */
class SentryDespawnManagerTest extends PluginTest {
    @BeforeEach
    void startWithAnOp() throws Exception {
        start("sentry-convert-chance: 0");
        run("join Steve op");
    }

    @Test
    void atNightASentryGoesAfter12000TicksOutOfCombat() {
        run("time night", "Steve /sentrysummon");
        StubEntity sentry = entity(newest());

        // 11980 ticks leave the Sentry in place, and 20 more reach 12000, after which it is gone.
        run("tick 11980");
        assertTrue(sentry.isValid());
        run("tick 20");
        assertFalse(sentry.isValid());
    }

    @Test
    void aSentryInCombatStays() {
        fullDiamond("Steve");
        run("time night", "Steve /sentrysummon");
        StubEntity sentry = entity(newest());

        // The hit lands at tick 11900, inside the 12000-tick window. The 200 ticks after it run
        // past the old deadline at 12000 with the Sentry still there.
        run("tick 11900", "hit Steve " + newest() + " 1", "tick 200");

        assertTrue(sentry.isValid());
    }

    @Test
    void atDaylightTaggedSentriesGoAndTheSentinelStays() {
        run("Steve /sentrysummon", "Steve /sentrysummon elite", "Steve /sentrysummon sentinel");
        StubEntity sentinel = entity(newest());

        // No time is set, so the world stays at its starting time. After 200 ticks the only entity
        // besides Steve is the Sentinel.
        run("tick 200");

        assertEquals(1, all(StubEntity.class).stream().filter(entity -> entity != player("Steve")).count());
        assertTrue(sentinel.isValid());
    }
}
