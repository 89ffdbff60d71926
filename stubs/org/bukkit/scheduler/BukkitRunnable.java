/*
 * Stand-in for Bukkit's schedulable task (org.bukkit.scheduler.BukkitRunnable): delays and periods
 * are in server ticks, 20 a second.
 */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return Bukkit.getServer().schedule(this, delay, period);
    }

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return Bukkit.getServer().schedule(this, delay, 0);
    }
}
