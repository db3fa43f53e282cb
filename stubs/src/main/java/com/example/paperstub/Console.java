// Stand-in for the Paper server's console: it loads the plugin jars in plugins/ and plays the
// server's part, one line of standard input at a time, until `stop` or end of input.
package com.example.paperstub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

public class Console {
    private final StubServer server;
    private final StubWorld world;
    private final CommandSender consoleSender = new CommandSender() {
        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            System.out.println("[console] " + StubServer.plain(message));
        }
    };

    public Console(StubServer server) {
        this.server = server;
        this.world = server.getWorld();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File("."));
        File[] jars = server.getPluginsFolder().listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars != null ? jars : new File[0]) server.load(jar);
        server.enable();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            console.handle(line);
        }
        server.disable();
    }

    /** Runs one line; a wrong verb, name, id or number prints one line and changes nothing. */
    public void handle(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty()) return;
        System.out.println("> " + line.trim());
        try {
            run(w, line.trim());
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("Missing or out-of-range arguments: " + line.trim());
        } catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
        }
    }

    private void run(String[] w, String line) {
        switch (w[0]) {
            case "join" -> {
                StubPlayer player = new StubPlayer(w[1], w.length > 2 && w[2].equals("op"), new Location(world, 0.5, 64, 0.5));
                world.add(player);
                System.out.println(w[1] + " joined the game");
            }
            case "give" -> {
                ItemStack item = new ItemStack(Material.valueOf(w[2].toUpperCase(Locale.ROOT)));
                item.setAmount(w.length > 3 ? Integer.parseInt(w[3]) : 1);
                player(w[1]).getInventory().addItem(item);
            }
            case "equip" -> living(w[1]).getEquipment().setItem(EquipmentSlot.valueOf(w[2].toUpperCase(Locale.ROOT)),
                new ItemStack(Material.valueOf(w[3].toUpperCase(Locale.ROOT))));
            case "hold" -> {
                StubInventory.Player inventory = player(w[1]).getInventory();
                int slot = Integer.parseInt(w[2]);
                int hand = w.length > 3 && w[3].equals("off") ? 40 : 0;
                ItemStack held = inventory.getItem(hand);
                inventory.setItem(hand, inventory.getItem(slot));
                inventory.setItem(slot, held);
            }
            case "spawn" -> {
                EntityType type = EntityType.valueOf(w[1].toUpperCase(Locale.ROOT));
                Location at = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                StubEntity entity = world.spawn(world.create(type, at), SpawnReason.NATURAL);
                System.out.println(entity.removed ? "The spawn of " + type + " was cancelled" : "Spawned " + describe(entity));
            }
            case "hit" -> {
                StubEntity attacker = entity(w[1]);
                double damage = w.length > 3 ? Double.parseDouble(w[3])
                    : attacker instanceof LivingEntity living ? living.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getValue() : 1;
                attack(attacker, attacker, entity(w[2]), DamageCause.ENTITY_ATTACK, damage);
            }
            case "shoot" -> {
                StubPlayer shooter = player(w[1]);
                StubEntity target = entity(w[2]);
                StubEntity.StubProjectile arrow = world.add(new StubEntity.StubProjectile(EntityType.ARROW, shooter.getEyeLocation()));
                arrow.setShooter(shooter);
                attack(arrow, shooter, target, DamageCause.PROJECTILE, w.length > 3 ? Double.parseDouble(w[3]) : 6);
                arrow.remove();
            }
            case "target" -> {
                if (!(entity(w[1]) instanceof StubLiving.StubMob mob)) throw new IllegalArgumentException(w[1] + " is no mob");
                StubEntity target = entity(w[2]);
                if (server.callEvent(new EntityTargetEvent(mob, target)).isCancelled()) {
                    System.out.println("The target was cancelled");
                } else {
                    mob.setTarget((LivingEntity) target);
                    System.out.println(mob.describe() + " targets " + target.describe());
                }
            }
            case "fall" -> {
                StubEntity victim = entity(w[1]);
                damage(new EntityDamageEvent(victim, DamageCause.FALL, w.length > 2 ? Double.parseDouble(w[2]) : 4), null);
            }
            case "explode" -> {
                StubEntity source = entity(w[1]);
                boolean cancelled = server.callEvent(new EntityExplodeEvent(source)).isCancelled();
                System.out.println(cancelled ? "The explosion was cancelled" : source.describe() + " exploded");
            }
            case "use" -> {
                StubPlayer player = player(w[1]);
                ItemStack item = player.getInventory().getItemInMainHand();
                server.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, item.getType().isAir() ? null : item, EquipmentSlot.HAND));
            }
            case "block" -> player(w[1]).setBlocking(w[2].equals("on"));
            case "craft" -> craft(player(w[1]), Integer.parseInt(w[2]));
            case "put" -> {
                StubPlayer player = player(w[1]);
                InventoryView view = player.getOpenInventory();
                ItemStack item = player.getInventory().getItem(Integer.parseInt(w[2]));
                if (view == null || item == null) throw new IllegalArgumentException("Nothing to put: no open inventory or an empty slot");
                view.getTopInventory().addItem(item);
                player.getInventory().setItem(Integer.parseInt(w[2]), null);
            }
            case "close" -> {
                StubPlayer player = player(w[1]);
                if (player.getOpenInventory() == null) throw new IllegalArgumentException(w[1] + " has no inventory open");
                server.callEvent(new InventoryCloseEvent(player.getOpenInventory()));
                player.closeInventory();
            }
            case "time" -> world.setTime(w[1].equals("night") ? 13000 : 1000);
            case "tick" -> server.tick(Long.parseLong(w[1]));
            case "list" -> world.getEntities().forEach(entity -> System.out.println(describe(entity)));
            case "look" -> look(player(w[1]));
            default -> {
                if (line.startsWith("/")) {
                    server.dispatchCommand(consoleSender, line.substring(1));
                } else if (w.length > 1 && w[1].startsWith("/")) {
                    server.dispatchCommand(player(w[0]), line.substring(line.indexOf('/') + 1));
                } else {
                    throw new IllegalArgumentException("Unknown verb: " + w[0]);
                }
            }
        }
    }

    private StubPlayer player(String name) {
        return world.getEntitiesByClass(StubPlayer.class).stream().filter(player -> player.getName().equals(name))
            .findFirst().orElseThrow(() -> new IllegalArgumentException("No player named " + name));
    }

    /** #N as list shows it, or a player's name. */
    private StubEntity entity(String ref) {
        if (!ref.startsWith("#")) return player(ref);
        StubEntity entity = world.getEntity(Integer.parseInt(ref.substring(1)));
        if (entity == null) throw new IllegalArgumentException("No entity " + ref);
        return entity;
    }

    private StubLiving living(String ref) {
        if (entity(ref) instanceof StubLiving living) return living;
        throw new IllegalArgumentException(ref + " is not alive");
    }

    /** A raised shield blocks the whole hit, as in vanilla; the event fires all the same. */
    private void attack(StubEntity damager, Entity killer, StubEntity victim, DamageCause cause, double damage) {
        boolean blocked = victim instanceof StubPlayer player && player.isBlocking();
        damage(new EntityDamageByEntityEvent(damager, victim, cause, blocked ? 0 : damage), killer);
    }

    private void damage(EntityDamageEvent event, Entity killer) {
        StubEntity victim = (StubEntity) event.getEntity();
        if (server.callEvent(event).isCancelled()) {
            System.out.println("The damage to " + victim.describe() + " was cancelled");
            return;
        }
        if (!(victim instanceof StubLiving living)) return;
        // Health drops by the raw event damage in this stub, unlike the game, where armour and
        // resistance reduce it first.
        living.setHealth(Math.max(0, living.getHealth() - event.getDamage()));
        System.out.println(describe(victim));
        if (living.getHealth() == 0) die(living, killer);
    }

    /** The vanilla drops go to a player who killed the mob, standing in for picking them up. */
    private void die(StubLiving victim, Entity killer) {
        List<ItemStack> drops = new ArrayList<>();
        if (victim.getType() == EntityType.WITHER_SKELETON) {
            // These drops are fixed at one bone and one coal in this stub, unlike the game, where
            // a wither skeleton drops a random number of each, often no coal.
            drops.add(new ItemStack(Material.BONE));
            drops.add(new ItemStack(Material.COAL));
        }
        EntityDeathEvent event = server.callEvent(new EntityDeathEvent(victim, drops, victim instanceof Player ? 0 : 5));
        System.out.println(victim.describe() + " died, dropping " + event.getDroppedExp() + " experience and "
            + event.getDrops().stream().map(Console::describe).collect(Collectors.joining(", ", "[", "]")));
        if (killer instanceof StubPlayer player) player.getInventory().addItem(event.getDrops().toArray(new ItemStack[0]));
        // A dying player is healed to full where he stands in this stub, unlike the game, where he
        // drops his items and respawns.
        if (victim instanceof StubPlayer) victim.setHealth(victim.getMaxHealth());
        else victim.remove();
    }

    /** A shield and the banner in the slot in the grid; the result, as the event leaves it, is kept. */
    private void craft(StubPlayer player, int slot) {
        ItemStack banner = player.getInventory().getItem(slot);
        if (banner == null || !banner.getType().name().endsWith("_BANNER")) throw new IllegalArgumentException("Slot " + slot + " holds no banner");
        ItemStack oneBanner = banner.clone();
        oneBanner.setAmount(1);
        StubInventory.Crafting grid = new StubInventory.Crafting(new ItemStack(Material.SHIELD), oneBanner, new ItemStack(Material.SHIELD));
        // The recipe's result is a bare shield in this stub, unlike the game, where a shield
        // crafted with a banner already carries the banner's colour and patterns.
        CraftItemEvent event = server.callEvent(new CraftItemEvent(new StubInventory.View(grid, player, "Crafting"), new ItemStack(Material.SHIELD)));
        if (event.isCancelled()) {
            System.out.println("The crafting was cancelled");
            return;
        }
        // Only the banner is used up in this stub, while the game also consumes the shield from
        // the grid.
        banner.setAmount(banner.getAmount() - 1);
        player.getInventory().addItem(event.getCurrentItem());
        System.out.println(player.getName() + " crafted " + describe(event.getCurrentItem()));
    }

    private void look(StubPlayer player) {
        System.out.println(describe(player));
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            ItemStack item = player.getInventory().getItem(slot);
            if (item != null) System.out.println("  slot " + slot + ": " + describe(item));
        }
        for (PotionEffect effect : player.getActivePotionEffects()) {
            System.out.println("  effect " + effect.getType() + " " + effect.getDuration() + " ticks, amplifier " + effect.getAmplifier());
        }
        server.getBossBars().stream().filter(bar -> bar.getPlayers().contains(player)).forEach(bar -> System.out.println("  boss bar " + bar));
    }

    static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        String text = item.getType() + " x" + item.getAmount();
        if (meta == null) return text;
        if (meta.displayName() != null) text += " \"" + StubServer.plain(meta.displayName()) + "\"";
        if (meta instanceof Damageable damageable && damageable.getDamage() > 0) text += " damage " + damageable.getDamage();
        if (meta.lore() != null) text += meta.lore().stream().map(StubServer::plain).collect(Collectors.joining(" | ", " lore [", "]"));
        return text;
    }

    private static String describe(StubEntity entity) {
        String text = "#" + entity.id + " " + entity.getType() + " \"" + entity.describe() + "\" at " + entity.getLocation();
        if (entity instanceof StubLiving living) {
            text += String.format(Locale.ROOT, " health %.1f/%.1f scale %.2f", living.getHealth(), living.getMaxHealth(),
                living.getAttribute(Attribute.GENERIC_SCALE).getValue());
            ItemStack head = living.getEquipment().getItem(EquipmentSlot.HEAD);
            if (!head.getType().isAir()) text += " head " + head.getType();
            for (PotionEffect effect : living.getActivePotionEffects()) text += " effect " + effect.getType();
        }
        if (!entity.getPersistentDataContainer().toString().equals("[]")) text += " tag " + entity.getPersistentDataContainer();
        if (entity.vehicle != null) text += " riding #" + entity.vehicle.id;
        if (!entity.passengers.isEmpty()) text += entity.passengers.stream().map(rider -> "#" + rider.id).collect(Collectors.joining(", ", " carrying ", ""));
        if (entity instanceof StubEntity.StubProjectile projectile && projectile.getShooter() instanceof StubEntity shooter) {
            text += " shot by #" + shooter.id + " velocity " + projectile.getVelocity();
        }
        if (entity instanceof StubEntity.StubWitherSkull skull && skull.charged) text += " charged";
        return text;
    }
}
