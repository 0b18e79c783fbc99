package me.dorsato.dg.event;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Fills a 4x3x4 block of cobweb (block ID 30), starting 2 blocks below and behind the player in X,
 * Y and Z, so the player is inside it.
 */
public class WebEvent {
    
    public WebEvent(Player p) {
        int i = 0;
        Location webb = p.getLocation();
        webb.setX(webb.getX() - 2);
        webb.setY(webb.getY() - 2);
        webb.setZ(webb.getZ() - 2);
        // Each pass fills one 4x3 layer in X and Y, then steps back down 2 in Y and forward 1 in
        // Z; four passes give 4 slices along Z.
        while (i < 4) {
            i++;
            p.getWorld().getBlockAt(webb).setTypeId(30);
            webb.setX(webb.getX() + 1);
            p.getWorld().getBlockAt(webb).setTypeId(30);
            webb.setX(webb.getX() + 1);
            p.getWorld().getBlockAt(webb).setTypeId(30);
            webb.setX(webb.getX() + 1);
            p.getWorld().getBlockAt(webb).setTypeId(30);
            webb.setX(webb.getX() - 3);
            webb.setY(webb.getY() + 1);
            p.getWorld().getBlockAt(webb).setTypeId(30);
            webb.setX(webb.getX() + 1);
            p.getWorld().getBlockAt(webb).setTypeId(30);
            webb.setX(webb.getX() + 1);
            p.getWorld().getBlockAt(webb).setTypeId(30);
            webb.setX(webb.getX() + 1);
            p.getWorld().getBlockAt(webb).setTypeId(30);
            webb.setX(webb.getX() - 3);
            webb.setY(webb.getY() + 1);
            p.getWorld().getBlockAt(webb).setTypeId(30);
            webb.setX(webb.getX() + 1);
            p.getWorld().getBlockAt(webb).setTypeId(30);
            webb.setX(webb.getX() + 1);
            p.getWorld().getBlockAt(webb).setTypeId(30);
            webb.setX(webb.getX() + 1);
            p.getWorld().getBlockAt(webb).setTypeId(30);
            webb.setX(webb.getX() - 3);
            webb.setY(webb.getY() - 2);
            webb.setZ(webb.getZ() + 1);
        }
    }
    
}
