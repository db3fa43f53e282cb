// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.block.banner;

public interface PatternType {
    PatternType GRADIENT = new PatternType() { };
    PatternType GRADIENT_UP = new PatternType() { };
    PatternType SKULL = new PatternType() { };
    PatternType BORDER = new PatternType() { };
    PatternType CURLY_BORDER = new PatternType() { };
}
