// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE,
    SKELETON,
    SPIDER,
    CREEPER,
    ENDERMAN,
    WITCH,
    HUSK,
    STRAY,
    DROWNED,
    ZOMBIE_VILLAGER,
    PIGLIN,
    PIGLIN_BRUTE,
    HOGLIN,
    ZOGLIN,
    WITHER_SKELETON,
    BLAZE,
    MAGMA_CUBE,
    SLIME,
    RAVAGER,
    VILLAGER,
    ARROW,
    WITHER_SKULL,
    PLAYER
}
