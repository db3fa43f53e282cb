// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public interface World {
    List<Player> getPlayers();

    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);

    Block getBlockAt(Location location);

    boolean isDayTime();

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    Entity spawnEntity(Location location, EntityType type);

    <T extends Entity> T spawn(Location location, Class<T> clazz);

    int getMinHeight();

    int getMaxHeight();
}
