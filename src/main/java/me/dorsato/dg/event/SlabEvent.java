package me.dorsato.dg.event;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Lays a 3x3 roof of stone slabs (block ID 44) right above the player's head.
 */
public class SlabEvent {
    
    public SlabEvent(Player p) {
        Location loc = p.getLocation();
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // Offset 2 is the block just over the head, so the two blocks the player fills
                // stay free.
                p.getWorld().getBlockAt(loc.getBlockX() + x, loc.getBlockY() + 2, loc.getBlockZ() + z).setTypeId(44);
            }
        }
    }
}
