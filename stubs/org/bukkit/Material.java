/*
 * Stand-in for Bukkit's item types (org.bukkit.Material): the reward items that React's defaults
 * and comments name.
 */
package org.bukkit;

public enum Material {
    DIAMOND, GOLD_INGOT, APPLE;

    /** The material of that exact name, or null for an unknown name. */
    public static Material getMaterial(String name) {
        for (Material material : values())
            if (material.name().equals(name))
                return material;
        return null;
    }
}
