// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH,
    GENERIC_SCALE,
    GENERIC_ATTACK_DAMAGE,
    GENERIC_FOLLOW_RANGE
}
