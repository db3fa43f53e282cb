/*
 * Bootstraps the plugin: on enable it publishes the singleton and the namespaced tag key as static
 * state, writes the default config, builds one SentryFactory and one SentryDespawnManager, and
 * hands those same objects to the listeners and commands it registers. Static accessors let other
 * classes reach the instance, the tag key and the tag strings without holding a reference. The key
 * accessor works only after onEnable has run.
 */
package com.example.sentry;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class SentryPlugin extends JavaPlugin {
    private static SentryPlugin instance;
    private SentryFactory sentryFactory;
    private SentryDespawnManager despawnManager;
    /**
     * Static but assigned only in onEnable, so it stays null until the plugin is enabled; read it
     * through getSentryTagKey rather than directly.
     */
    private static NamespacedKey SENTRY_TAG_KEY;

    /**
     * Throws IllegalStateException instead of returning null when called before onEnable, for
     * example from code that runs while the class loads.
     */
    public static NamespacedKey getSentryTagKey() {
        if (SENTRY_TAG_KEY == null)
            throw new IllegalStateException("SentryPlugin not enabled yet: tag key not initialized.");
        return SENTRY_TAG_KEY;
    }

    public static String getSentryTagValue() {
        return "sentry_plugin_owned";
    }

    public static String getSentinelTagValue() {
        return "sentinel_plugin_owned";
    }

    /**
     * Returns the raw type, so callers get an unchecked PersistentDataType; the values from
     * getSentryTagValue and getSentinelTagValue are strings, which matches STRING.
     */
    public static PersistentDataType getSentryTagType() {
        return PersistentDataType.STRING;
    }

    @Override
    public void onEnable() {
        // Assigned before anything else because constructors below, such as
        // SentryShieldThornsListener's, call getInstance().getConfig() and would otherwise see a
        // null instance.
        instance = this;
        SENTRY_TAG_KEY = new NamespacedKey(this, "sentry_tag");
        
        // Save default config if it doesn't exist
        saveDefaultConfig();
        
        // Initialize factory and manager
        sentryFactory = new SentryFactory();
        // The factory and the manager are each created once and passed by reference, so every
        // listener and command below shares the same despawn tracking state.
        despawnManager = new SentryDespawnManager(this);

        // Register listeners
        getServer().getPluginManager().registerEvents(
            new CreatureSpawnListener(sentryFactory, despawnManager), this);
        getServer().getPluginManager().registerEvents(
            new SentryTargetListener(despawnManager), this);
        getServer().getPluginManager().registerEvents(
            new SentryDeathListener(sentryFactory), this);
        getServer().getPluginManager().registerEvents(
            new SentryBannerWitherListener(sentryFactory), this);
        getServer().getPluginManager().registerEvents(
            new SentryShieldThornsListener(sentryFactory), this);
        // Held in locals because each is needed by more than one consumer: the loot manager goes
        // to the death listener, the loot GUI and the command, and the summoner listener is both
        // registered and passed to the command.
        SentinelLootManager sentinelLootManager = new SentinelLootManager(this);
        SentinelSummonerUseListener sentinelSummonerUseListener = new SentinelSummonerUseListener(sentryFactory, despawnManager);
        SentinelDeathListener sentinelDeathListener = new SentinelDeathListener(this, sentinelLootManager, sentryFactory);
        getServer().getPluginManager().registerEvents(new SentinelAttackListener(this, despawnManager), this);
        getServer().getPluginManager().registerEvents(new SentinelProtectionListener(despawnManager), this);

        // Register Sentinel summoner use/interact listener (summons Sentinel)
        getServer().getPluginManager().registerEvents(sentinelSummonerUseListener, this);
        // Register Sentinel loot GUI listener
        getServer().getPluginManager().registerEvents(new SentinelLootGUI(sentinelLootManager), this);
        // Register Sentinel death listener
        getServer().getPluginManager().registerEvents(sentinelDeathListener, this);

        // Register command executor
        getCommand("sentrysummon").setExecutor(
            new SentrySummonCommand(sentryFactory, despawnManager));
        // The sentinel command receives the same summoner listener and loot manager instances that
        // are registered as listeners above.
        getCommand("sentinel").setExecutor(
            new SentinelCommand(sentryFactory, despawnManager, sentinelSummonerUseListener, sentinelLootManager));

        getLogger().info("SentryPlugin enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("SentryPlugin disabled!");
    }

    public static SentryPlugin getInstance() {
        return instance;
    }

    public SentryFactory getSentryFactory() {
        return sentryFactory;
    }
}
