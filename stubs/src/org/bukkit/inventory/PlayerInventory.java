// Stand-in for Bukkit 1.6.4's PlayerInventory; the held item is slot 0.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInHand();
}
