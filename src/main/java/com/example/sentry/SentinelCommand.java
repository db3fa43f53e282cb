/*
 * Handles /sentinel for players only. The 'summoner' argument gives the sender an item built by
 * SentinelSummonerUseListener, and 'loot' opens a new SentinelLootGUI over the shared
 * SentinelLootManager. Every branch returns true, so Bukkit never falls back to printing the
 * plugin descriptor's usage text; a missing or unknown argument gets the yellow usage line
 * instead.
 */
package com.example.sentry;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SentinelCommand implements CommandExecutor {

    private final SentryFactory sentryFactory;
    private final SentryDespawnManager despawnManager;
    private final SentinelSummonerUseListener summonerListener;
    private final SentinelLootManager lootManager;

    public SentinelCommand(SentryFactory sentryFactory, SentryDespawnManager despawnManager, SentinelSummonerUseListener summonerListener, SentinelLootManager lootManager) {
        this.sentryFactory = sentryFactory;
        this.despawnManager = despawnManager;
        this.summonerListener = summonerListener;
        this.lootManager = lootManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console and other non-player senders are refused because both subcommands act on a
        // player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("Only players can use this command.").color(NamedTextColor.RED));
            return true;
        }

        if (args.length == 0) {
            player.sendMessage(Component.text("Usage: /sentinel <loot|summoner>").color(NamedTextColor.YELLOW));
            return true;
        }

        // The argument is lowercased so 'LOOT' and 'Loot' both match. Only the first argument is
        // read, and any others are ignored.
        String sub = args[0].toLowerCase();

        if (sub.equals("summoner")) {
            ItemStack item = summonerListener.createSummonerItem();
            player.getInventory().addItem(item);
            player.sendMessage(Component.text("You received a Sentinel Summoner.").color(NamedTextColor.GREEN));
            return true;
        } else if (sub.equals("loot")) {
            // Open the loot GUI for the player
            SentinelLootGUI gui = new SentinelLootGUI(lootManager);
            // A new GUI object is built for each use and reads its size settings from config at
            // that moment. Saving happens in onClose, which recognizes this inventory through the
            // class's static set.
            gui.openFor(player);
            return true;
        } else {
            player.sendMessage(Component.text("Usage: /sentinel <loot|summoner>").color(NamedTextColor.YELLOW));
            return true;
        }
    }
}
