/*
 * Stand-in for Bukkit's static access to the running server (org.bukkit.Bukkit): it hands each call
 * on to the stand-in Server of this folder.
 */
package org.bukkit;

import java.util.UUID;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;
    private static final BukkitScheduler scheduler = new BukkitScheduler();

    static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static Server.Spigot spigot() {
        return server.spigot();
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return server.getOfflinePlayer(uuid);
    }
}
