// Stand-in for the Paper server: it implements the API types that the server provides.
package com.example.paperstub;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitTask;

/** The server, its plugin manager and its scheduler, with one world. */
public class StubServer implements org.bukkit.Server, PluginManager {
    private final File pluginsFolder;
    private final StubWorld world = new StubWorld(this);
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Bar> bossBars = new ArrayList<>();
    private long currentTick;

    public StubServer(File folder) {
        this.pluginsFolder = new File(folder, "plugins");
        Bukkit.setServer(this);
    }

    /** A message as a player reads it, without its formatting. */
    public static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    public StubWorld getWorld() {
        return world;
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public JavaPlugin load(File file) throws Exception {
        JavaPlugin plugin = JavaPluginLoader.load(this, file, pluginsFolder);
        plugins.add(plugin);
        return plugin;
    }

    public void enable() {
        plugins.forEach(JavaPlugin::onEnable);
    }

    public void disable() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Entity getEntity(UUID uuid) {
        return world.getEntity(uuid);
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        // Color, style and flags are dropped; only the title and progress are kept.
        Bar bar = new Bar(title);
        bossBars.add(bar);
        return bar;
    }

    public List<Bar> getBossBars() {
        return List.copyOf(bossBars);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chest inventory size must be a multiple of 9 from 9 to 54, was " + size);
        }
        // The owner is not passed on, while the server keeps it as the inventory's holder.
        return new StubInventory(size, title);
    }

    /** Each @EventHandler method of the listener gets the events of its parameter's type. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are found, where the server also takes
        // inherited public ones; priority and plugin are not recorded, so handlers run in
        // registration order.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method));
            }
        }
    }

    /** Cancelled events reach every handler but those that ignore them; what a cancel means is the caller's business. */
    public <E extends Event> E callEvent(E event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            if (handler.method.getAnnotation(EventHandler.class).ignoreCancelled()
                && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener.getClass().getName());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event;
    }

    /** A period of 0 or less runs the task once. */
    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        // A period of 0 runs once here, unlike the server's scheduler, which repeats such a task
        // every tick.
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.cancelled || task.nextRun > currentTick) continue;
                if (task.period > 0) task.nextRun += task.period;
                else task.cancelled = true;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    System.err.println("A plugin task failed");
                    e.printStackTrace();
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    /** Runs the command through the plugin that declares it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null && command.getExecutor() != null) {
                // Returns the executor's result and checks no permission; the server returns true
                // once a command is found and sends the usage message when the executor returns
                // false.
                return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage(Component.text("Unknown command: " + words[0]));
        return false;
    }

    private record Handler(Listener listener, Method method) {
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    public static final class Bar implements BossBar {
        private final String title;
        private final List<Player> players = new ArrayList<>();
        private double progress = 1.0;

        private Bar(String title) {
            this.title = title;
        }

        @Override
        public void addPlayer(Player player) {
            if (!players.contains(player)) players.add(player);
        }

        @Override
        public void removePlayer(Player player) {
            players.remove(player);
        }

        @Override
        public void removeAll() {
            players.clear();
        }

        @Override
        public List<Player> getPlayers() {
            return List.copyOf(players);
        }

        @Override
        public void setProgress(double progress) {
            if (progress < 0 || progress > 1) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0, was " + progress);
            this.progress = progress;
        }

        @Override
        public String toString() {
            return "\"" + title + "\" " + Math.round(progress * 100) + "%";
        }
    }
}
