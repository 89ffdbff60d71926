/*
 * A Bukkit task that, when run, clears the plugin's completion flag and broadcasts a timeout
 * message.
 */
package me.welviren.react;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class TimeoutTask extends BukkitRunnable {

    private React plugin;

    public TimeoutTask(React plugin){
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // The flag is cleared before the broadcast goes out.
        plugin.canComplete = false;

        Bukkit.broadcastMessage(LanguageHandler.MSG.PREFIX.toString() + LanguageHandler.MSG.TIMEOUT.toString());
    }
}
