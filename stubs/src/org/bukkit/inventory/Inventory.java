// Stand-in for Bukkit 1.6.4's Inventory.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    String getTitle();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack[] getContents();

    void setContents(ItemStack[] items);

    void clear();
}
