// Stand-in for the Paper server: it implements the API types that the server provides.
package com.example.paperstub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;

/** A flat world: solid ground below y 64, air above; its time stands still unless set. */
public class StubWorld implements World {
    private final StubServer server;
    final List<StubEntity> entities = new ArrayList<>();
    private int lastId;
    private long time;

    StubWorld(StubServer server) {
        this.server = server;
    }

    public List<StubEntity> getEntities() {
        return new ArrayList<>(entities);
    }

    public StubEntity getEntity(int id) {
        return entities.stream().filter(entity -> entity.id == id).findFirst().orElse(null);
    }

    StubEntity getEntity(UUID uuid) {
        return entities.stream().filter(entity -> entity.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public List<Player> getPlayers() {
        return getEntitiesByClass(Player.class).stream().toList();
    }

    @Override
    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        return entities.stream().filter(cls::isInstance).map(cls::cast).toList();
    }

    @Override
    public Block getBlockAt(Location location) {
        int y = (int) Math.floor(location.getY());
        Material type = y >= getMinHeight() && y < 64 ? Material.STONE : Material.AIR;
        return () -> type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean isDayTime() {
        // Judged from the time alone; the server reads the sky's darkness, which weather also
        // changes.
        return time % 24000 < 12000;
    }

    /**
     * Does nothing; the server sends the particles to players nearby.
     */
    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
    }

    /** Fires a CUSTOM spawn, so the plugin's natural-spawn rule leaves it alone. */
    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        return spawn(create(type, location), CreatureSpawnEvent.SpawnReason.CUSTOM);
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        // Takes the first non-player type whose stub entity fits the class, so LivingEntity.class
        // spawns whichever such type comes first.
        for (EntityType type : EntityType.values()) {
            if (type == EntityType.PLAYER) continue;
            StubEntity entity = create(type, location);
            if (clazz.isInstance(entity)) return clazz.cast(spawn(entity, CreatureSpawnEvent.SpawnReason.CUSTOM));
        }
        throw new IllegalArgumentException("Cannot spawn " + clazz.getName());
    }

    public StubEntity create(EntityType type, Location location) {
        return switch (type) {
            case WITHER_SKELETON -> new StubLiving.StubWitherSkeleton(type, location);
            case RAVAGER -> new StubLiving.StubRavager(type, location);
            case VILLAGER -> new StubLiving.StubVillager(type, location);
            case ARROW -> new StubEntity.StubProjectile(type, location);
            case WITHER_SKULL -> new StubEntity.StubWitherSkull(type, location);
            case PLAYER -> throw new IllegalArgumentException("Players join, they are not spawned");
            default -> new StubLiving.StubMob(type, location);
        };
    }

    /** Adds the entity without a spawn event, as for a player who joins. */
    public <E extends StubEntity> E add(E entity) {
        entity.id = ++lastId;
        entities.add(entity);
        return entity;
    }

    /** Adds the entity; a living one fires CreatureSpawnEvent and is gone again if it is cancelled. */
    public <E extends StubEntity> E spawn(E entity, CreatureSpawnEvent.SpawnReason reason) {
        // Added before the event, so a cancelled spawn still uses an id; the server adds an entity
        // only once its event passes.
        add(entity);
        if (entity instanceof LivingEntity living) {
            CreatureSpawnEvent event = new CreatureSpawnEvent(living, reason);
            server.callEvent(event);
            if (event.isCancelled()) entity.remove();
        }
        return entity;
    }

    @Override
    public int getMinHeight() {
        return -64;
    }

    @Override
    public int getMaxHeight() {
        return 320;
    }
}
