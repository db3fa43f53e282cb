/*
 * Checks shields decorated with Sentry flags. Crafting with a Sentry Flag yields a Sentry Shield
 * with two patterns and an Elite flag one with four, while any other banner gives a plain shield.
 * A raised Sentry Shield withers the mob whose hit it blocks, says so on the action bar and wears
 * by a set amount per block until it breaks. The Elite Shield reads its own wither settings.
 */
package com.example.sentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.paperstub.StubLiving;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class SentryShieldThornsListenerTest extends PluginTest {
    /** Kills a Sentry of the kind and decorates a shield with its flag, which lands in the slot, as does the shield. */
    private ItemStack craftShield(String kind, int slot) {
        run("hit Steve " + summonSentry("Steve", kind) + " 10000", "craft Steve " + slot);
        return player("Steve").getInventory().getItem(slot);
    }

    private void startWithShieldChances(String... config) throws Exception {
        start(config);
        run("join Steve op");
        fullDiamond("Steve");
    }

    @Test
    void flagsMakeSentryShieldsAndOtherBannersDoNot() throws Exception {
        startWithShieldChances();

        ItemStack shield = craftShield("", 0);
        assertEquals("Sentry Shield", name(shield));
        assertEquals(2, ((BannerMeta) shield.getItemMeta()).getPatterns().size());
        ItemStack eliteShield = craftShield("elite", 1);
        assertEquals("Elite Sentry Shield", name(eliteShield));
        assertEquals(4, ((BannerMeta) eliteShield.getItemMeta()).getPatterns().size());

        run("give Steve RED_BANNER", "craft Steve 2");
        ItemStack plain = player("Steve").getInventory().getItem(2);
        assertEquals(Material.SHIELD, plain.getType());
        // A red banner gets no plugin name, so the crafted shield's display name stays null.
        assertNull(plain.getItemMeta().displayName());
    }

    @Test
    void aBlockedHitWithersTheAttackerAndWearsTheShieldUntilItBreaks() throws Exception {
        // A wither chance of 1.0 for the regular shield makes every blocked hit wither the
        // attacker.
        startWithShieldChances("sentry-convert-chance: 0", "shield:", "  regular:", "    wither-chance: 1.0");
        craftShield("", 0);
        // The shield in slot 0 is swapped into slot 40, the off hand.
        run("hold Steve 0 off", "spawn ZOMBIE 5 64 5");
        String zombie = newest();

        // Without blocking, the hit goes through and neither the message nor the wither follows.
        assertFalse(run("hit " + zombie + " Steve").contains("Sentry Shield"));
        assertFalse(withered((StubLiving) entity(zombie)));

        // With the shield raised, the console passes each hit on with 0 damage.
        run("block Steve on");
        assertTrue(run("hit " + zombie + " Steve").contains("[Steve action bar] Your Sentry Shield unleashes withering retribution!"));
        assertTrue(withered((StubLiving) entity(zombie)));
        // The first block wore the shield by 10, and 32 more blocks at 10 each make 330. A
        // shield's durability is 336, so the next block breaks it.
        for (int i = 0; i < 32; i++) run("hit " + zombie + " Steve");
        assertEquals(330, ((Damageable) player("Steve").getInventory().getItemInOffHand().getItemMeta()).getDamage());

        run("hit " + zombie + " Steve");
        assertEquals(Material.AIR, player("Steve").getInventory().getItemInOffHand().getType());
    }

    @Test
    void anEliteShieldUsesTheEliteSettings() throws Exception {
        startWithShieldChances("sentry-convert-chance: 0", "shield:", "  elite:", "    wither-chance: 1.0",
            "    wither-duration-seconds: 7", "    wither-level: 2");
        craftShield("elite", 0);
        run("hold Steve 0 off", "block Steve on", "spawn ZOMBIE 5 64 5");
        String zombie = newest();

        run("hit " + zombie + " Steve");

        PotionEffect wither = ((StubLiving) entity(zombie)).getActivePotionEffects().iterator().next();
        assertEquals(PotionEffectType.WITHER, wither.getType());
        // 7 seconds at 20 ticks a second make 140 ticks, and the configured level 2 comes back as
        // amplifier 2.
        assertEquals(140, wither.getDuration());
        assertEquals(2, wither.getAmplifier());
        // One blocked hit wears the elite shield by 20, twice the regular shield's 10 a hit.
        assertEquals(20, ((Damageable) player("Steve").getInventory().getItemInOffHand().getItemMeta()).getDamage());
    }
}
