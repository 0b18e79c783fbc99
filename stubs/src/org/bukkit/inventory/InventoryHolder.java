// Stand-in for Bukkit 1.6.4's InventoryHolder.
package org.bukkit.inventory;

public interface InventoryHolder {
}
