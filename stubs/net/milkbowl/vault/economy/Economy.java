/*
 * Stand-in for Vault's economy bridge (net.milkbowl.vault.economy.Economy): the members that React
 * calls.
 */
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    String currencyNameSingular();

    String currencyNamePlural();

    void depositPlayer(OfflinePlayer player, double amount);
}
