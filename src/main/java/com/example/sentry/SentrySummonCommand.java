/*
 * Handles the summon command for players. It reads keyword arguments and asks SentryFactory for a
 * sentinel, an elite sentry or a regular sentry, optionally with a ravager. It then registers the
 * result with SentryDespawnManager and reports success or failure in chat. Every path returns
 * true, so the server never prints the command's usage text.
 */
package com.example.sentry;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.WitherSkeleton;

public class SentrySummonCommand implements CommandExecutor {
    private final SentryFactory sentryFactory;
    private final SentryDespawnManager despawnManager;

    public SentrySummonCommand(SentryFactory sentryFactory, SentryDespawnManager despawnManager) {
        this.sentryFactory = sentryFactory;
        this.despawnManager = despawnManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders are rejected before the permission check because the spawn location
        // is taken from the player.
        if (!(sender instanceof Player)) {
            sender.sendMessage(Component.text("This command can only be used by players.").color(NamedTextColor.RED));
            return true;
        }

        Player player = (Player) sender;
        
        if (!sender.hasPermission("sentry.summon")) {
            sender.sendMessage(Component.text("You don't have permission to use this command.").color(NamedTextColor.RED));
            return true;
        }

        Location location = player.getLocation();
        boolean isElite = false;
        boolean withRavager = false;
        boolean isSentinel = false;

        // Keywords are case-insensitive, may come in any order and may repeat, and unknown words
        // are ignored; for example, "Ravager foo ELITE" summons an elite sentry with a ravager.
        for (String arg : args) {
            if (arg.equalsIgnoreCase("sentinel")) {
                isSentinel = true;
            } else if (arg.equalsIgnoreCase("elite")) {
                isElite = true;
            } else if (arg.equalsIgnoreCase("ravager")) {
                withRavager = true;
            }
        }

        // Sentinel takes precedence: when "sentinel" is present, "elite" and "ravager" are ignored
        // and the method returns here.
        if (isSentinel) {
            WitherSkeleton sentinel = sentryFactory.createSentinel(location);
            if (sentinel != null) {
                // Registration happens only for a non-null result, so a failed spawn is never
                // tracked by the despawn manager.
                despawnManager.registerSentry(sentinel);
                player.sendMessage(Component.text("Sentinel summoned!").color(NamedTextColor.RED));
            } else {
                player.sendMessage(Component.text("Failed to summon Sentinel.").color(NamedTextColor.RED));
            }
            return true;
        }

        if (isElite) {
            WitherSkeleton sentry;
            // For the ravager variants the factory still returns the wither skeleton, and only
            // that entity is registered with the despawn manager.
            if (withRavager) {
                sentry = sentryFactory.createEliteSentryWithRavager(location);
            } else {
                sentry = sentryFactory.createEliteSentry(location);
            }
            
            if (sentry != null) {
                despawnManager.registerSentry(sentry);
                String message = withRavager ? "Elite Sentry with Ravager summoned!" : "Elite Sentry summoned!";
                player.sendMessage(Component.text(message).color(NamedTextColor.GOLD));
            } else {
                player.sendMessage(Component.text("Failed to summon elite sentry.").color(NamedTextColor.RED));
            }
        } else {
            WitherSkeleton sentry;
            if (withRavager) {
                sentry = sentryFactory.createSentryWithRavager(location);
            } else {
                sentry = sentryFactory.createSentry(location);
            }
            
            if (sentry != null) {
                despawnManager.registerSentry(sentry);
                String message = withRavager ? "Sentry with Ravager summoned!" : "Sentry summoned!";
                player.sendMessage(Component.text(message).color(NamedTextColor.GREEN));
            } else {
                player.sendMessage(Component.text("Failed to summon sentry.").color(NamedTextColor.RED));
            }
        }

        return true;
    }
}
