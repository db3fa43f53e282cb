// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender {
    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    EntityType getType();

    boolean isValid();

    boolean isDead();

    boolean isPersistent();

    void setPersistent(boolean persistent);

    void remove();

    void setVelocity(Vector velocity);

    boolean addPassenger(Entity passenger);

    void customName(Component customName);

    void setCustomNameVisible(boolean flag);

    PersistentDataContainer getPersistentDataContainer();
}
