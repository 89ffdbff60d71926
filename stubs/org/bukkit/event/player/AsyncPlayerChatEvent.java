/*
 * Stand-in for Bukkit's chat event (org.bukkit.event.player.AsyncPlayerChatEvent): a cancelled chat
 * line is not shown.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent {
    private final Player player;
    /**
     * Unlike Bukkit's event, the message here is fixed and has no setMessage.
     */
    private final String message;
    private boolean cancelled = false;

    public AsyncPlayerChatEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
