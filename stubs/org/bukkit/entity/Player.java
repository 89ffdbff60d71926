/*
 * Stand-in for Bukkit's online player (org.bukkit.entity.Player), in offline mode: the UUID is made
 * from the name. Messages sent to the player are printed with the player's name.
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender {
    private final Server server;
    private final PlayerInventory inventory = new PlayerInventory(this);

    public Player(Server server, String name) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + getName() + "] " + message);
    }

    @Override
    public Server getServer() {
        return server;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
