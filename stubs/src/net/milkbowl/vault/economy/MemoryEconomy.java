// Stand-in economy for Vault: accounts held in memory, which the stand-in server registers as a service.
package net.milkbowl.vault.economy;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryEconomy implements Economy {
    private final Map<String, Double> accounts = new ConcurrentHashMap<String, Double>();

    public EconomyResponse depositPlayer(String playerName, double amount) {
        if (amount < 0) {
            return new EconomyResponse(0, getBalance(playerName), false);
        }
        double balance = getBalance(playerName) + amount;
        accounts.put(playerName.toLowerCase(Locale.ROOT), balance);
        return new EconomyResponse(amount, balance, true);
    }

    public double getBalance(String playerName) {
        Double balance = accounts.get(playerName.toLowerCase(Locale.ROOT));
        return balance == null ? 0 : balance;
    }

    public String format(double amount) {
        return String.format(Locale.ROOT, "%.2f Dollars", amount);
    }
}
