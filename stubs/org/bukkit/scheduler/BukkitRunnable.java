// Stand-in for the Bukkit server API: a task queued on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTaskLater(Plugin plugin, long delay) {
        Bukkit.getServer().schedule(this, delay, 0);
    }

    /**
     * Runs on the tick, like runTaskLater.
     */
    public void runTaskLaterAsynchronously(Plugin plugin, long delay) {
        runTaskLater(plugin, delay);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        Bukkit.getServer().schedule(this, delay, period);
    }
}
