package me.dorsato.dg.listeners;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.dorsato.dg.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Maps each tracking player to the player their compass points at. Entries are added on a compass
 * right-click and dropped when either side quits or the tracker's target changes world.
 */
public class CompassListener implements Listener {
    //Used to store all compass targets
    private HashMap<Player, Player> compassTargets;

    public CompassListener(Main instance) {
        plugin = instance;
        compassTargets = new HashMap<Player, Player>();
    }

    Main plugin;

    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        //Checking if the leaving player is playing
        if (plugin.getPh().isPlayer(e.getPlayer().getName())) {
            //Removing the player's target and removing the leaving player from targets
            Iterator<Map.Entry<Player, Player>> iterator = compassTargets.entrySet().iterator();
            // The iterator is used so entries can be removed during the walk; calling
            // compassTargets.remove inside a for-each here would throw
            // ConcurrentModificationException.
            while (iterator.hasNext()) {
                Map.Entry<Player, Player> entry = iterator.next();
                // Players are compared by reference, which matches how the map was filled in
                // onPlayerInteract, with the same Player objects the events deliver.
                if (entry.getKey() == e.getPlayer()) {
                    iterator.remove();
                } else if (entry.getValue() == e.getPlayer()) {
                    //Someone's compass is tracking the leaving player:
                    //telling that player his target left and removing the entry
                    entry.getKey().sendMessage(plugin.getLogo() + ChatColor.RED + " Your target seems to be away, your compass is no longer tracking anyone.");
                    iterator.remove();
                }
            }
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        if (plugin.getPh().isPlayer(e.getPlayer().getName())) {
            Player ply = e.getPlayer();
            Player targ = null;

            if ((e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) && ply.getItemInHand().getType().equals(Material.COMPASS)) {
                //Looking for the nearest other player in the same world
                for (Player player : Bukkit.getOnlinePlayers()) {

                    // Only players in the tracker's own world count, since distance() between
                    // locations in different worlds throws. The tracker itself is skipped.
                    if (ply.getWorld() == player.getWorld() && ply != player) {
                        if (targ == null) {
                            targ = player;
                        }

                        // The first candidate is compared with itself here, so the test is false
                        // and it stays the target until a strictly closer one appears.
                        if (ply.getLocation().distance(player.getLocation()) < targ.getLocation().distance(ply.getLocation())) {
                            targ = player;
                        }
                    }
                }
                if (targ == null) {
                    ply.sendMessage(plugin.getLogo() + ChatColor.RED + " Couldn't find a target!");
                    return;
                }

                ply.sendMessage(plugin.getLogo() + ChatColor.GRAY + " Targeting " + ChatColor.GREEN + targ.getName() + ChatColor.GRAY + "!");
                // A later click replaces the earlier target, so each player tracks at most one
                // player.
                compassTargets.put(ply, targ);
            }
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        //Checking if the moving player is playing
        if (plugin.getPh().isPlayer(e.getPlayer().getName())) {
            //If the player has a target
            if (compassTargets.get(e.getPlayer()) != null) {
                //Pointing the player's compass to his target
                e.getPlayer().setCompassTarget(compassTargets.get(e.getPlayer()).getLocation());
            }

            //Iterating though all online players
            for (Player ply : Bukkit.getOnlinePlayers()) {
                // Every online player is checked, because any number of trackers may point at the
                // mover and each compass must follow the new location.
                Player compassTarget = compassTargets.get(ply);

                //If the target of that player is e.getPlayer(), aka the moving one
                if (compassTarget == e.getPlayer()) {
                    //If they are still in the same world
                    if (ply.getWorld() == e.getPlayer().getWorld()) {
                        //Pointing that player's compass to the new target
                        ply.setCompassTarget(e.getPlayer().getLocation());
                    } else {
                        //If the two players are no longer in the same world,
                        //inform the player and remove e.getPlayer() from the targets!
                        ply.sendMessage(plugin.getLogo() + ChatColor.RED + "Your target seems to be away, your compass is no longer tracking anyone.");
                        // Removing by key inside the for-each is fine, because the loop walks the
                        // online players, not the map.
                        compassTargets.remove(ply);
                    }
                }
            }
        }
    }
}
