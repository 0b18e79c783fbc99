package me.dorsato.dg.event;

import org.bukkit.entity.Player;

/**
 * Sets off an explosion as strong as TNT (power 4) at the player's feet.
 */
public class ExplodeEvent {
    
    public ExplodeEvent(Player p) {
        // The explosion is centred on the player's exact location, so the player is caught in it.
        p.getWorld().createExplosion(p.getLocation(), 4F);
    }
}
