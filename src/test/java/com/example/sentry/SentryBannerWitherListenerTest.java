/*
 * Checks Sentry and Elite Sentry Flags used as weapons. A player holding one who hits a mob now
 * and then withers it, sees a message on his action bar and loses one flag. A hit the plugin
 * cancels spends none, and without a flag nothing happens. The helpers kill a Sentry for a
 * two-flag stack and then hit a zombie for 0 damage until a proc message shows.
 */
package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.stream.IntStream;

import com.example.paperstub.StubLiving;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SentryBannerWitherListenerTest extends PluginTest {
    @BeforeEach
    void startWithoutConversions() throws Exception {
        start("sentry-convert-chance: 0");
        run("join Steve op");
        // The convert chance of 0 keeps the zombies spawned here from becoming Sentries. Full
        // diamond lets Steve's hits on Sentries go through.
        fullDiamond("Steve");
    }

    /** Kills a Sentry of the kind; its flag lands in Steve's inventory, made a stack of two. */
    private void collectFlags(String kind) {
        run("hit Steve " + summonSentry("Steve", kind) + " 10000");
        // Raising the flag stack to two lets a spent flag show as a count of 1 instead of an
        // emptied slot.
        player("Steve").getInventory().getItem(0).setAmount(2);
        assertEquals(2, flags());
    }

    private int flags() {
        return IntStream.range(0, 36).mapToObj(player("Steve").getInventory()::getItem)
            .filter(item -> item != null && item.getType() == Material.LIGHT_BLUE_BANNER).mapToInt(ItemStack::getAmount).sum();
    }

    /** Hits a zombie for no damage until a flag procs; 15% a hit at least, so 300 hits are plenty. */
    private StubLiving hitUntilProc(String message) {
        run("spawn ZOMBIE 10 64 10");
        String zombie = newest();
        // At 15% a hit, 300 hits in a row without a proc has odds of 0.85^300, about 6.6 in 10^22.
        for (int i = 0; i < 300; i++) {
            // 0 damage keeps the zombie alive through every try.
            String out = run("hit Steve " + zombie + " 0");
            if (out.contains("unleashes")) {
                assertTrue(out.contains("[Steve action bar] " + message), out);
                return (StubLiving) entity(zombie);
            }
        }
        // fail always throws, and its generic return type lets it end the method.
        return fail("No flag procced in 300 hits");
    }

    @Test
    void sentryFlagWithersTheMobAndIsUsedUp() {
        collectFlags("");
        StubLiving zombie = hitUntilProc("The Sentry Flag unleashes withering power!");
        assertTrue(withered(zombie));
        assertEquals(1, flags());
    }

    @Test
    void eliteSentryFlagWithersTheMobAndIsUsedUp() {
        collectFlags("elite");
        StubLiving zombie = hitUntilProc("The Elite Sentry Flag unleashes devastating withering power!");
        assertTrue(withered(zombie));
        assertEquals(1, flags());
    }

    @Test
    void aCancelledHitSpendsNoFlag() {
        collectFlags("");
        run("join Alex");
        String sentry = summonSentry("Steve", "");
        // Alex is handed the two-flag stack in slot 0, his main hand.
        player("Alex").getInventory().setItem(0, player("Steve").getInventory().getItem(0));

        // Alex wears no armour, so the plugin cancels each of his hits on the Sentry
        for (int i = 0; i < 50; i++) assertFalse(run("hit Alex " + sentry + " 0").contains("unleashes"));
        // After 50 cancelled hits the count is still two, so no flag was spent.
        assertEquals(2, player("Alex").getInventory().getItem(0).getAmount());
        assertFalse(withered((StubLiving) entity(sentry)));
    }

    @Test
    void noFlagNoWither() {
        run("spawn ZOMBIE 10 64 10");
        String zombie = newest();
        // Steve has collected no flag in this test, so none of the 50 hits may show a proc
        // message.
        for (int i = 0; i < 50; i++) assertFalse(run("hit Steve " + zombie + " 0").contains("unleashes"));
    }
}
