/*
 * Stand-in for Bukkit's server console (org.bukkit.command.ConsoleCommandSender): prints what it is
 * sent.
 */
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[console] " + message);
    }

    @Override
    public Server getServer() {
        return server;
    }
}
