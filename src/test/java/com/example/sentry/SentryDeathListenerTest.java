/*
 * Checks that a Sentry's or Elite Sentry's death replaces the console's drops and experience with
 * one named flag and 0 experience, while a plain wither skeleton keeps the console's BONE, COAL
 * and 5 experience.
 */
package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SentryDeathListenerTest extends PluginTest {
    @BeforeEach
    void startWithAnOp() throws Exception {
        start("sentry-convert-chance: 0");
        run("join Steve op");
    }

    @Test
    void aSentryDropsOnlyItsFlagAndNoExperience() {
        // A 10000-point fall kills in one event and has no killer, so only the printed death line
        // shows the drops.
        assertTrue(run("fall " + summonSentry("Steve", "") + " 10000").contains("Sentry died, dropping 0 experience and [LIGHT_BLUE_BANNER x1 \"Sentry Flag\""));

        run("Steve /sentrysummon elite");
        assertTrue(run("fall " + newest() + " 10000").contains("Elite Sentry died, dropping 0 experience and [LIGHT_BLUE_BANNER x1 \"Elite Sentry Flag\""));
    }

    @Test
    void anOrdinaryWitherSkeletonKeepsItsDrops() {
        run("spawn WITHER_SKELETON 10 64 10");

        assertTrue(run("fall " + newest() + " 10000").contains("WITHER_SKELETON died, dropping 5 experience and [BONE x1, COAL x1]"));
    }
}
