/*
 * Gives the player Slowness at amplifier 19 for 300 ticks on construction.
 */
package me.dorsato.dg.event;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class RotateEvent {
    
    public RotateEvent(Player p) {
        p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 300, 19));
    }
}
