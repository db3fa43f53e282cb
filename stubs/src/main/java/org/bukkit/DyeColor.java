// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit;

public enum DyeColor {
    RED,
    BLACK,
    YELLOW,
    LIGHT_BLUE
}
