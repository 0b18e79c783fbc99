// Stand-in for Vault's Economy: the members the plugin calls.
package net.milkbowl.vault.economy;

public interface Economy {
    EconomyResponse depositPlayer(String playerName, double amount);

    String format(double amount);
}
