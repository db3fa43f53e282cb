/*
 * On the death of a wither skeleton recognised as a sentry, replaces its drops and experience with
 * a single banner from SentryFactory, choosing the elite banner for elite sentries. A regular
 * sentry is persistent, wears a light blue banner on its head and has a scale attribute. An elite
 * sentry also needs that banner's plain-text name to be "Elite Sentry Flag".
 */
package com.example.sentry;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;

/**
 * This class listens for when a Sentry mob dies. If it was a Sentry,
 * it removes any default drops and drops a Sentry Banner instead.
 */
public class SentryDeathListener implements Listener {

    /**
     * Used here only to create the banner drops.
     */
    private final SentryFactory sentryFactory;

    public SentryDeathListener(SentryFactory sentryFactory) {
        this.sentryFactory = sentryFactory;
    }

    @EventHandler
    public void onSentryDeath(EntityDeathEvent event) {
        if (!(event.getEntity() instanceof WitherSkeleton sentry)) return;

        // Every elite sentry also passes the regular check, so the elite result has to take
        // precedence in the ternary below.
        boolean isElite = isEliteSentry(sentry);
        boolean isRegular = isRegularSentry(sentry);

        // Other wither skeletons keep their normal drops and experience.
        if (!isElite && !isRegular) return;

        // Clear all default drops and add our sentry banner
        event.getDrops().clear();
        // Experience is removed as well, so a sentry gives only the banner.
        event.setDroppedExp(0);

        // Add the appropriate banner
        ItemStack banner = isElite
            ? sentryFactory.createEliteSentryBanner()
            : sentryFactory.createSentryBanner();

        event.getDrops().add(banner);
    }

    private boolean isRegularSentry(WitherSkeleton skeleton) {
        // A non-persistent skeleton never counts as a sentry.
        if (!skeleton.isPersistent()) return false;

        EntityEquipment equipment = skeleton.getEquipment();
        if (equipment == null) return false;

        ItemStack helmet = equipment.getItem(EquipmentSlot.HEAD);
        if (helmet == null || helmet.getType() != Material.LIGHT_BLUE_BANNER) return false;

        // Checks only that a scale attribute is present, not what its value is.
        return skeleton.getAttribute(Attribute.GENERIC_SCALE) != null;
    }

    private boolean isEliteSentry(WitherSkeleton skeleton) {
        if (!skeleton.isPersistent()) return false;

        EntityEquipment equipment = skeleton.getEquipment();
        if (equipment == null) return false;

        ItemStack helmet = equipment.getItem(EquipmentSlot.HEAD);
        if (helmet == null || helmet.getType() != Material.LIGHT_BLUE_BANNER) return false;

        // The name is compared as plain text, so colours are ignored, but the match is exact and
        // case-sensitive.
        if (!(helmet.getItemMeta() instanceof BannerMeta meta)) return false;
        if (meta.displayName() == null) return false;
        String displayName = PlainTextComponentSerializer.plainText().serialize(meta.displayName());
        if (!displayName.equals("Elite Sentry Flag")) return false;

        return skeleton.getAttribute(Attribute.GENERIC_SCALE) != null;
    }
}
