/*
 * Checks that a Sentinel's fall damage and explosions are cancelled while a player's hit still
 * lowers its health, and that an ordinary Sentry still takes fall damage.
 */
package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SentinelProtectionListenerTest extends PluginTest {
    @Test
    void aSentinelTakesNoFallDamageAndCannotExplodeButTakesOtherDamage() throws Exception {
        start();
        run("join Steve op", "Steve /sentrysummon sentinel");
        String sentinel = newest();

        assertTrue(run("fall " + sentinel + " 10").contains("The damage to Sentinel was cancelled"));
        assertTrue(run("explode " + sentinel).contains("The explosion was cancelled"));
        // The console prints 'health' only after it has applied damage and described the entity,
        // so its presence means the hit was not cancelled.
        assertTrue(run("hit Steve " + sentinel + " 10").contains("health"));
    }

    @Test
    void aSentryStillTakesFallDamage() throws Exception {
        start();
        run("join Steve op", "Steve /sentrysummon");

        assertTrue(run("fall " + newest() + " 5").contains("health"));
    }
}
