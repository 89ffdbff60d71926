/*
 * Stand-in for Bukkit's plug-in (org.bukkit.plugin.Plugin): what the server loads by name.
 */
package org.bukkit.plugin;

public interface Plugin {
}
