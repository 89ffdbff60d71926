/*
 * Stand-in for Bukkit's event listener (org.bukkit.event.Listener).
 */
package org.bukkit.event;

public interface Listener {
}
