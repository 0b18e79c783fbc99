/*
 * Teleports a player five blocks above the highest block in their current X and Z column, snapping
 * to the block corner and resetting yaw and pitch.
 */
package me.dorsato.dg.event;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class HighestBlockEvent {
    
    public HighestBlockEvent(Player p) {
        Location location = p.getLocation();
        int x = location.getBlockX();
        int z = location.getBlockZ();
        int y = p.getWorld().getHighestBlockYAt(x, z) + 5;
        World w = p.getWorld();
        Location newLoc = new Location(w, x, y, z);
        p.teleport(newLoc);
    }
    
}
