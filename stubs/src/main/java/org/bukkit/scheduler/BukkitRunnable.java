// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.scheduler;

import com.example.paperstub.StubServer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized void cancel() {
        // Does nothing before scheduling, where Paper throws IllegalStateException.
        if (task != null) task.cancel();
    }

    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        task = ((StubServer) Bukkit.getServer()).schedule(this, delay, period);
        return task;
    }

    public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
        task = ((StubServer) Bukkit.getServer()).schedule(this, delay, 0);
        return task;
    }
}
