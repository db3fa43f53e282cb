// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.entity;

public interface WitherSkull extends Projectile {
    void setCharged(boolean charged);
}
