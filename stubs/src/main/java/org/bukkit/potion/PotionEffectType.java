// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.potion;

public abstract class PotionEffectType {
    public static final PotionEffectType WITHER = new PotionEffectType("wither") { };

    private final String key;

    private PotionEffectType(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
