// Stand-in for the Paper server: it implements the API types that the server provides.
package com.example.paperstub;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.WitherSkull;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class StubEntity implements Entity {
    /** The number that the console's list shows, given when the entity enters the world. */
    int id;
    private final EntityType type;
    private final UUID uuid = UUID.randomUUID();
    private Location location;
    private boolean persistent = true;
    boolean removed;
    private Component customName;
    private final StubPdc pdc = new StubPdc();
    private Vector velocity = new Vector(0, 0, 0);
    StubEntity vehicle;
    final List<StubEntity> passengers = new ArrayList<>();

    public StubEntity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public int getId() {
        return id;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    public void teleport(Location location) {
        this.location = location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public boolean isValid() {
        return !isDead();
    }

    @Override
    public boolean isDead() {
        return removed;
    }

    @Override
    public boolean isPersistent() {
        return persistent;
    }

    @Override
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    @Override
    public void remove() {
        removed = true;
        ((StubWorld) getWorld()).entities.remove(this);
    }

    /**
     * Keeps the caller's vector rather than a copy, so later edits to it change this entity's
     * velocity, and getVelocity hands out that same object; the server copies the values both
     * ways.
     */
    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public Vector getVelocity() {
        return velocity;
    }

    /**
     * Unlike the server, this has no check that the rider is not this entity. A rider that already
     * rides something also stays on its old vehicle's list.
     */
    @Override
    public boolean addPassenger(Entity passenger) {
        StubEntity rider = (StubEntity) passenger;
        rider.vehicle = this;
        return passengers.add(rider);
    }

    @Override
    public void customName(Component customName) {
        this.customName = customName;
    }

    /**
     * Ignores the flag; on the server it decides whether the name shows above the entity.
     */
    @Override
    public void setCustomNameVisible(boolean flag) {
    }

    @Override
    public StubPdc getPersistentDataContainer() {
        return pdc;
    }

    @Override
    public boolean hasPermission(String name) {
        return false;
    }

    /** The custom name, else the type. */
    public String describe() {
        return customName != null ? StubServer.plain(customName) : type.name();
    }

    public static class StubProjectile extends StubEntity implements Projectile {
        private ProjectileSource shooter;

        public StubProjectile(EntityType type, Location location) {
            super(type, location);
        }

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }

        @Override
        public void setShooter(ProjectileSource source) {
            shooter = source;
        }
    }

    public static class StubWitherSkull extends StubProjectile implements WitherSkull {
        boolean charged;

        public StubWitherSkull(EntityType type, Location location) {
            super(type, location);
        }

        @Override
        public void setCharged(boolean charged) {
            this.charged = charged;
        }
    }
}
