/*
 * Stand-in for Bukkit's player who may be offline (org.bukkit.OfflinePlayer): a UUID and the name
 * that the server knows for it, null when the player never joined.
 */
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {
    private final UUID uuid;
    private final String name;

    public OfflinePlayer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
