/*
 * Strikes damaging lightning at the player's current location on construction.
 */
package me.dorsato.dg.event;

import org.bukkit.entity.Player;

public class StrikeEvent {
    
    public StrikeEvent(Player p) {
        p.getWorld().strikeLightning(p.getLocation());
    }
}
