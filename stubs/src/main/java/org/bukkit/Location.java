// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location add(Vector vector) {
        return add(vector.getX(), vector.getY(), vector.getZ());
    }

    public double distanceSquared(Location other) {
        if (other.world != world) {
            throw new IllegalArgumentException("Cannot measure distance between different worlds");
        }
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    @Override
    public String toString() {
        // Prints only the coordinates to one decimal, unlike Bukkit's Location{world=...,x=...}
        // form, which also lists yaw and pitch.
        return String.format(java.util.Locale.ROOT, "%.1f %.1f %.1f", x, y, z);
    }
}
