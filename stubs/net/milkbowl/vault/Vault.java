/*
 * Stand-in for the Vault plug-in with an economy plug-in behind it: currency Dollar/Dollars, balances
 * kept in memory; each deposit prints the player's new balance.
 */
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

public class Vault implements Plugin, Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public String currencyNameSingular() {
        return "Dollar";
    }

    @Override
    public String currencyNamePlural() {
        return "Dollars";
    }

    @Override
    public void depositPlayer(OfflinePlayer player, double amount) {
        double balance = balances.merge(player.getUniqueId(), amount, Double::sum);
        System.out.println(player.getName() + "'s balance is now " + balance + " " + currencyNamePlural());
    }
}
