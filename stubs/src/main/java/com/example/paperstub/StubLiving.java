// Stand-in for the Paper server: it implements the API types that the server provides.
package com.example.paperstub;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Ravager;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StubLiving extends StubEntity implements LivingEntity {
    private final Map<Attribute, Value> attributes = new EnumMap<>(Attribute.class);
    private double health;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final EntityEquipment equipment = new StubInventory.Equipment();
    private boolean removeWhenFarAway = true;

    /**
     * Only these four attributes exist, and getAttribute gives null for any other. Every type
     * shares the same values except ravager health and player damage, whereas the server gives
     * each type its own attribute set and defaults.
     */
    public StubLiving(EntityType type, Location location) {
        super(type, location);
        attributes.put(Attribute.GENERIC_MAX_HEALTH, new Value(type == EntityType.RAVAGER ? 100 : 20));
        attributes.put(Attribute.GENERIC_SCALE, new Value(1));
        attributes.put(Attribute.GENERIC_ATTACK_DAMAGE, new Value(type == EntityType.PLAYER ? 1 : 2));
        attributes.put(Attribute.GENERIC_FOLLOW_RANGE, new Value(16));
        health = getMaxHealth();
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getMaxHealth() {
        return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
    }

    @Override
    public double getHealth() {
        return health;
    }

    /** As on the server, a value above the maximum health throws. */
    @Override
    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", was " + health);
        }
        this.health = health;
    }

    @Override
    public boolean isDead() {
        return super.isDead() || health <= 0;
    }

    /**
     * Every type gets an eye height of 1.6 blocks times its scale; the server uses each type's own
     * eye height.
     */
    @Override
    public Location getEyeLocation() {
        return getLocation().add(0, 1.6 * getAttribute(Attribute.GENERIC_SCALE).getValue(), 0);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return List.copyOf(effects.values());
    }

    @Override
    public void setRemoveWhenFarAway(boolean remove) {
        removeWhenFarAway = remove;
    }

    @Override
    public EntityEquipment getEquipment() {
        return equipment;
    }

    /** An attribute without modifiers: its value is its base value. */
    static class Value implements AttributeInstance {
        private double base;

        Value(double base) {
            this.base = base;
        }

        @Override
        public double getValue() {
            return base;
        }

        @Override
        public double getBaseValue() {
            return base;
        }

        @Override
        public void setBaseValue(double value) {
            base = value;
        }
    }

    public static class StubMob extends StubLiving implements Mob {
        private LivingEntity target;

        public StubMob(EntityType type, Location location) {
            super(type, location);
        }

        public LivingEntity getTarget() {
            return target;
        }

        @Override
        public void setTarget(LivingEntity target) {
            this.target = target;
        }
    }

    public static class StubWitherSkeleton extends StubMob implements WitherSkeleton {
        public StubWitherSkeleton(EntityType type, Location location) {
            super(type, location);
        }
    }

    public static class StubRavager extends StubMob implements Ravager {
        public StubRavager(EntityType type, Location location) {
            super(type, location);
        }
    }

    public static class StubVillager extends StubMob implements Villager {
        public StubVillager(EntityType type, Location location) {
            super(type, location);
        }
    }
}
