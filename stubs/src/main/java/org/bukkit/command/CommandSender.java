// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    boolean hasPermission(String name);
}
