/*
 * Checks whom a Sentry may target. Villagers and players below 20 armour points are refused. A
 * player who hits it in full diamond stays a target after taking the armour off, while another
 * player does not. A weak player's melee and arrow hits on it are cancelled until he wears full
 * diamond.
 */
package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.paperstub.StubLiving.StubMob;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SentryTargetListenerTest extends PluginTest {
    private String sentry;

    @BeforeEach
    void startWithASentry() throws Exception {
        start("sentry-convert-chance: 0");
        run("join Steve op", "join Alex");
        sentry = summonSentry("Steve", "");
    }

    @Test
    void villagersAndPlayersUnder20ArmourPointsAreNotTargeted() {
        run("spawn VILLAGER 5 64 5");
        assertTrue(run("target " + sentry + " " + newest()).contains("The target was cancelled"));

        // Full iron gives 2 + 6 + 5 + 2 = 15 armour points, below the 20 that full diamond's 3 + 8
        // + 6 + 3 reaches.
        run("equip Steve HEAD IRON_HELMET", "equip Steve CHEST IRON_CHESTPLATE", "equip Steve LEGS IRON_LEGGINGS", "equip Steve FEET IRON_BOOTS");
        assertTrue(run("target " + sentry + " Steve").contains("The target was cancelled"));
        assertNull(((StubMob) entity(sentry)).getTarget());
    }

    @Test
    void aPlayerWhoHitsInFullDiamondStaysTargetableWithoutArmour() {
        fullDiamond("Steve");
        assertTrue(run("target " + sentry + " Steve").contains("Sentry targets Steve"));

        run("hit Steve " + sentry + " 1");
        // AIR in each slot strips Steve's armour after his hit.
        run("equip Steve HEAD AIR", "equip Steve CHEST AIR", "equip Steve LEGS AIR", "equip Steve FEET AIR");

        assertTrue(run("target " + sentry + " Steve").contains("Sentry targets Steve"));
        assertEquals(player("Steve"), ((StubMob) entity(sentry)).getTarget());
        // Alex, unarmoured and never having hit the Sentry, is still refused.
        assertTrue(run("target " + sentry + " Alex").contains("The target was cancelled"));
    }

    @Test
    void aWeakPlayersHitsAreCancelledInMeleeAndWithArrows() {
        assertTrue(run("hit Alex " + sentry + " 5").contains("The damage to Sentry was cancelled"));
        // The arrow's shooter is Alex, so a projectile hit from a weak player is cancelled just as
        // his melee hit is.
        assertTrue(run("shoot Alex " + sentry + " 5").contains("The damage to Sentry was cancelled"));

        fullDiamond("Alex");
        assertTrue(run("shoot Alex " + sentry + " 5").contains("health"));
    }
}
