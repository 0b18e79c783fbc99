/*
 * Surrounds a player with four trees of different types on construction, one on each horizontal
 * side.
 */
package me.dorsato.dg.event;

import org.bukkit.Location;
import org.bukkit.TreeType;
import org.bukkit.entity.Player;

public class TreeEvent {
    
    public TreeEvent(Player p) {
        Location playerLocation = p.getLocation();
        // Centring at +0.5 makes the one-block offsets below land on the four neighbouring block
        // columns; yaw and pitch reset to zero.
        Location centre = new Location(playerLocation.getWorld(),playerLocation.getBlockX() + 0.5,playerLocation.getBlockY(), playerLocation.getBlockZ() + 0.5);
        p.teleport(centre);
        // generateTree returns whether it succeeded, and the results are ignored here.
        p.getWorld().generateTree(p.getLocation().add(1, 0, 0), TreeType.BIRCH);
        p.getWorld().generateTree(p.getLocation().add(-1, 0, 0), TreeType.TREE);
        p.getWorld().generateTree(p.getLocation().add(0, 0, -1), TreeType.TALL_REDWOOD);
        p.getWorld().generateTree(p.getLocation().add(0, 0, 1), TreeType.BIG_TREE);
    }
}
