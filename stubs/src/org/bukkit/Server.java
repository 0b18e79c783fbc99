// Stand-in for Bukkit 1.6.4's Server: the members the plugin calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Player[] getOnlinePlayers();

    Player getPlayer(String name);

    int broadcastMessage(String message);

    World getWorld(String name);

    World createWorld(WorldCreator creator);

    boolean unloadWorld(String name, boolean save);

    boolean unloadWorld(World world, boolean save);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
