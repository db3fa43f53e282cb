/*
 * Checks what a player's hit on a Sentinel sets off. After 21 ticks a boss bar shows to the
 * players near it, a player 2 blocks away is withered while one 10 blocks away is not, and a
 * wither skull leaves the Sentinel. Killing the Sentinel empties the bar, and a mob's hit starts
 * none of this.
 */
package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.paperstub.StubEntity.StubWitherSkull;
import com.example.paperstub.StubServer;

import org.bukkit.Location;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SentinelAttackListenerTest extends PluginTest {
    private String sentinel;

    /** Steve 2 blocks from the Sentinel, Alex 10 blocks, Notch 200 blocks away. */
    @BeforeEach
    void startNextToASentinel() throws Exception {
        start("sentry-convert-chance: 0");
        run("join Steve op", "join Alex", "join Notch", "Steve /sentrysummon sentinel");
        sentinel = newest();
        player("Steve").teleport(new Location(server.getWorld(), 2.5, 64, 0.5));
        player("Alex").teleport(new Location(server.getWorld(), 10.5, 64, 0.5));
        player("Notch").teleport(new Location(server.getWorld(), 200.5, 64, 0.5));
    }

    @Test
    void aPlayersHitStartsTheBossBarAuraAndSkullsUntilDeath() {
        run("hit Steve " + sentinel + " 1", "tick 21");

        StubServer.Bar bar = server.getBossBars().get(0);
        // Notch, 200 blocks away, is not among the bar's players, while Steve at 2 blocks and Alex
        // at 10 are, in join order.
        assertEquals(List.of(player("Steve"), player("Alex")), bar.getPlayers());
        assertTrue(withered(player("Steve")));
        assertFalse(withered(player("Alex")));
        StubWitherSkull skull = all(StubWitherSkull.class).get(0);
        assertEquals(entity(sentinel), skull.getShooter());
        // All the players stand at positive x, so a positive x velocity points the skull toward
        // them.
        assertTrue(skull.getVelocity().getX() > 0);

        // A 10000-point hit kills the Sentinel, and its death must clear every player from the
        // bar.
        run("hit Steve " + sentinel + " 10000");
        assertTrue(bar.getPlayers().isEmpty());
    }

    @Test
    void aMobsHitStartsNothing() {
        run("spawn ZOMBIE 5 64 5");
        run("hit " + newest() + " " + sentinel + " 1", "tick 21");

        assertTrue(server.getBossBars().isEmpty());
        assertTrue(all(StubWitherSkull.class).isEmpty());
    }
}
