/*
 * Stand-in for Bukkit's stack of items (org.bukkit.inventory.ItemStack): a material and an amount.
 */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;

    public ItemStack(Material type, int amount) {
        if (type == null)
            throw new IllegalArgumentException("An item stack needs a material");
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " x " + type;
    }
}
