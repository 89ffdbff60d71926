/*
 * Stand-in for Bukkit's scheduled task (org.bukkit.scheduler.BukkitTask): runs once, or every period
 * ticks, until cancelled.
 */
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable runnable;
    private final long period;
    private long nextTick;
    private boolean cancelled = false;

    public BukkitTask(Runnable runnable, long nextTick, long period) {
        this.runnable = runnable;
        this.nextTick = nextTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Runs the task if it is due at this tick; false once it is cancelled or done.
     */
    public boolean tick(long currentTick) {
        if (!cancelled && currentTick >= nextTick) {
            runnable.run();
            nextTick = currentTick + period;
            cancelled |= period <= 0;
        }
        return !cancelled;
    }
}
