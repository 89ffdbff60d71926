/*
 * Stand-in for Bukkit's scheduler (org.bukkit.scheduler.BukkitScheduler): hands a task to the
 * server's main thread.
 */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    /** Runs the task on the main thread, at the next tick. */
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return Bukkit.getServer().schedule(task, 0, 0);
    }
}
