/*
 * Stand-in for Bukkit's player inventory (org.bukkit.inventory.PlayerInventory): prints what the
 * player receives.
 */
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory {
    private final Player owner;

    public PlayerInventory(Player owner) {
        this.owner = owner;
    }

    public void addItem(ItemStack... items) {
        for (ItemStack item : items)
            System.out.println(owner.getName() + " received " + item);
    }
}
