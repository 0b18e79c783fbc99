/*
 * Surrounds a player's head on construction with four TNT blocks at eye height on the four
 * horizontal sides and four fire blocks one level above them, replacing whatever blocks were
 * there.
 */
package me.dorsato.dg.event;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class TNTEvent {
    
    public TNTEvent(Player p) {
        // Positions come from the eye block; e.g. eye block (10, 65, 20) puts TNT at (11,65,20),
        // (9,65,20), (10,65,21) and (10,65,19).
        p.getWorld().getBlockAt(p.getEyeLocation().getBlockX() + 1, p.getEyeLocation().getBlockY(), p.getEyeLocation().getBlockZ()).setType(Material.TNT);
        p.getWorld().getBlockAt(p.getEyeLocation().getBlockX() - 1, p.getEyeLocation().getBlockY(), p.getEyeLocation().getBlockZ()).setType(Material.TNT);
        p.getWorld().getBlockAt(p.getEyeLocation().getBlockX(), p.getEyeLocation().getBlockY(), p.getEyeLocation().getBlockZ() + 1).setType(Material.TNT);
        p.getWorld().getBlockAt(p.getEyeLocation().getBlockX(), p.getEyeLocation().getBlockY(), p.getEyeLocation().getBlockZ() - 1).setType(Material.TNT);
        // Fire goes directly above each TNT block, at y 66 in that example.
        p.getWorld().getBlockAt(p.getEyeLocation().getBlockX() + 1, p.getEyeLocation().getBlockY() + 1, p.getEyeLocation().getBlockZ()).setType(Material.FIRE);
        p.getWorld().getBlockAt(p.getEyeLocation().getBlockX() - 1, p.getEyeLocation().getBlockY() + 1, p.getEyeLocation().getBlockZ()).setType(Material.FIRE);
        p.getWorld().getBlockAt(p.getEyeLocation().getBlockX(), p.getEyeLocation().getBlockY() + 1, p.getEyeLocation().getBlockZ() + 1).setType(Material.FIRE);
        p.getWorld().getBlockAt(p.getEyeLocation().getBlockX(), p.getEyeLocation().getBlockY() + 1, p.getEyeLocation().getBlockZ() - 1).setType(Material.FIRE);
    }
    
}
