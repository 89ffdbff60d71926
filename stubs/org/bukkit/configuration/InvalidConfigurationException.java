/*
 * Stand-in for Bukkit's error for a configuration that cannot be read
 * (org.bukkit.configuration.InvalidConfigurationException).
 */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
}
