// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
