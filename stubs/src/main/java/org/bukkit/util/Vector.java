// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.util;

public class Vector {
    private double x;
    private double y;
    private double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vector subtract(Vector vec) {
        x -= vec.x;
        y -= vec.y;
        z -= vec.z;
        return this;
    }

    public Vector multiply(double m) {
        x *= m;
        y *= m;
        z *= m;
        return this;
    }

    @Override
    public Vector clone() {
        return new Vector(x, y, z);
    }

    public Vector normalize() {
        return multiply(1 / Math.sqrt(x * x + y * y + z * z));
    }

    @Override
    public String toString() {
        // Rounds to two decimals, where Paper's Vector prints the full values.
        return String.format(java.util.Locale.ROOT, "%.2f,%.2f,%.2f", x, y, z);
    }
}
