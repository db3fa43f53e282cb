// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    ProjectileSource getShooter();

    void setShooter(ProjectileSource source);
}
