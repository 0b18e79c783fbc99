/*
 * Saves a player's inventory contents under their name and later puts them back, so game commands
 * can clear a player's inventory and return it when they leave.
 */
package me.dorsato.dg.handlers;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryHandler {
	
	/**
	 * Keyed by player name; saving again for the same name overwrites the earlier copy.
	 */
	private HashMap<String, ItemStack[]> mySavedItems = new HashMap<String, ItemStack[]>();
	
	public void saveInventory(Player player)
	{
		mySavedItems.put(player.getName(), this.copyInventory(player.getInventory()));
	}
	
	public boolean restoreInventory(Player player)
	{
	    // remove makes each save restorable once, so a second call returns false.
	    ItemStack[] savedInventory = mySavedItems.remove(player.getName());

	    if (savedInventory == null) {
	      return false;
	    }

	    this.restoreInventory(player, savedInventory);
	    return true;
	}
	
	private ItemStack[] copyInventory(Inventory inv)
	{
		// Items are cloned so that changes to the live stacks don't alter the saved copy, and
		// empty slots stay null.
		ItemStack[] original = inv.getContents();
	    ItemStack[] copy = new ItemStack[original.length];
	    
	    for (int i = 0; i < original.length; i++)
	    {
	      if (original[i] != null)
	        copy[i] = original[i].clone();
	    }

	    return copy;
	}
	
	private void restoreInventory(Player p, ItemStack[] inventory)
	{
		p.getInventory().setContents(inventory);
	}
}
