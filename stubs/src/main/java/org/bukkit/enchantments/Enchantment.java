// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment PROTECTION = new Enchantment() { };
    public static final Enchantment UNBREAKING = new Enchantment() { };
    public static final Enchantment SHARPNESS = new Enchantment() { };
    public static final Enchantment FIRE_ASPECT = new Enchantment() { };

    private Enchantment() {
    }
}
