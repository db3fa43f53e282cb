// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
    AttributeInstance getAttribute(Attribute attribute);

    double getHealth();

    void setHealth(double health);

    Location getEyeLocation();

    boolean addPotionEffect(PotionEffect effect);

    void setRemoveWhenFarAway(boolean remove);

    EntityEquipment getEquipment();
}
