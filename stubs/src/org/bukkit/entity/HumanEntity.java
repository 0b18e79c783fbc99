// Stand-in for Bukkit 1.6.4's HumanEntity.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    String getName();

    PlayerInventory getInventory();

    ItemStack getItemInHand();

    void setGameMode(GameMode mode);

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
