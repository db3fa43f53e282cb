// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.boss;

import java.util.List;

import org.bukkit.entity.Player;

public interface BossBar {
    void addPlayer(Player player);

    void removePlayer(Player player);

    void removeAll();

    List<Player> getPlayers();

    void setProgress(double progress);
}
