package me.dorsato.dg.event;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Shuts the player in iron bars (block ID 101): a 3x3 floor under the feet, a ring around the two
 * blocks the player stands in, and a 3x3 roof over the head.
 */
public class CageEvent {
    
    public CageEvent(Player p) {
        Location loc = p.getLocation();
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 2; y++) {
                for (int z = -1; z <= 1; z++) {
                    // Only the centre column at levels 0 and 1 is skipped, so the two blocks the
                    // player stands in stay free.
                    if (x != 0 || z != 0 || y == -1 || y == 2) {
                        p.getWorld().getBlockAt(loc.getBlockX() + x, loc.getBlockY() + y, loc.getBlockZ() + z).setTypeId(101);
                    }
                }
            }
        }
    }
}
