/*
 * Checks right-clicking with the Sentinel Summoner. Each use takes one item from the held stack
 * and spawns a Sentinel at y 319, and at night those Sentinels are gone after 12000 ticks. Any
 * other held item takes nothing and spawns nothing.
 */
package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.paperstub.StubLiving.StubWitherSkeleton;

import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SentinelSummonerUseListenerTest extends PluginTest {
    @BeforeEach
    void startWithAPlayer() throws Exception {
        start();
        run("join Steve");
    }

    @Test
    void eachUseSpendsOneSummonerForASentinelHighAboveThatDespawns() {
        run("Steve /sentinel summoner");
        // Growing the given summoner to a stack of two lets one use leave exactly one behind.
        player("Steve").getInventory().getItem(0).setAmount(2);

        run("use Steve");
        assertEquals(1, player("Steve").getInventory().getItemInMainHand().getAmount());
        StubWitherSkeleton sentinel = all(StubWitherSkeleton.class).get(0);
        assertEquals("Sentinel", sentinel.describe());
        // Steve joined at y 64, yet the Sentinel appears at y 319.
        assertEquals(319, sentinel.getLocation().getY());

        run("use Steve");
        // The second use spends the last summoner, leaving the main hand empty, which reads as
        // AIR.
        assertEquals(Material.AIR, player("Steve").getInventory().getItemInMainHand().getType());
        assertEquals(2, all(StubWitherSkeleton.class).size());

        // 'time night' sets the world time to 13000. After 12000 ticks neither Sentinel may
        // remain.
        run("time night", "tick 12000");
        assertTrue(all(StubWitherSkeleton.class).isEmpty());
    }

    @Test
    void anyOtherItemDoesNothing() {
        // The template lands in slot 0, the main hand, and is used like the summoner was.
        run("give Steve SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE", "use Steve");

        assertEquals(1, player("Steve").getInventory().getItemInMainHand().getAmount());
        assertTrue(all(StubWitherSkeleton.class).isEmpty());
    }
}
