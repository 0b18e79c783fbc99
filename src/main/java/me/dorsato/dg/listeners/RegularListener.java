package me.dorsato.dg.listeners;

import me.dorsato.dg.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffectType;

public class RegularListener implements Listener {

    Main plugin;

    public RegularListener(Main instance) {
        plugin = instance;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        //The player is not invisible when he joins
        p.removePotionEffect(PotionEffectType.INVISIBILITY);

        //Sending the join message, if enabled
        if (plugin.getConfig().getBoolean("msgState")) {
            // [player] in the configured message is replaced with the joining player's display
            // name.
            String welcome = plugin.getConfig().getString("msg").replace("[player]", event.getPlayer().getDisplayName());
            p.sendMessage(ChatColor.YELLOW + welcome);
        }

        //Notifying admins about updates when they join!
        if (p.hasPermission("deathgames.admin.updates")) {
            if (plugin.update) {
                p.sendMessage(plugin.getLogo() + " " + ChatColor.GOLD + "A new update is available! Type '/dg update' to update!");
            }
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // getClickedBlock() is null for clicks in the air, and that NullPointerException is
        // swallowed. It would also hide any other NullPointerException thrown by the join or list
        // calls.
        try {
            //If the player clicked a signe
            if (e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN_POST) {
                Sign s = (Sign) e.getClickedBlock().getState();
                
                //If the sign is a DeathGames' one
                if (s.getLine(0).equalsIgnoreCase(ChatColor.YELLOW + "[DeathGames]")) {
                    if (s.getLine(1).equalsIgnoreCase("Join")) {
                        //Calling join method
                        plugin.getCommandHandler().commandJoin(e.getPlayer());
                    } else if (s.getLine(1).equalsIgnoreCase("List")) {
                        //Calling list method
                        plugin.getCommandHandler().commandList(e.getPlayer());
                    }
                }
            }
        } catch (NullPointerException ex) {
            //If the block is null, nothing happens ;)
        }

    }

    @EventHandler
    public void onSignPlace(SignChangeEvent event) {
        //If the first line is DeathGames
        if (event.getLine(0).equalsIgnoreCase("[DeathGames]")) {
            // Line 1 is made lower case so the switch below can match exact case labels.
            event.setLine(1, event.getLine(1).toLowerCase());

            //Changing the line 0 
            event.setLine(0, ChatColor.YELLOW + "[DeathGames]");

            //Checking if the line 1 is list, join or not!
            switch (event.getLine(1)) {
                // Without permission the sign is broken, as for any other text, so it never works
                // as a DeathGames sign.
                case "join":
                    //If the player has the permission to create join-signs
                    if (event.getPlayer().hasPermission("deathgames.admin.createsign.join")) {
                        //Formating line 1
                        event.setLine(1, "Join");
                    } else {
                        //Sending denied message to player
                        event.getPlayer().sendMessage(plugin.getLogo() + " You don't have the permission to create join-signs!");
                        event.getBlock().breakNaturally();
                    }
                    break;
                case "list":
                    if (event.getPlayer().hasPermission("deathgames.admin.createsign.list")) {
                        //Formatting line 1
                        event.setLine(1, "List");
                    } else {
                        //Sending denied message
                        event.getPlayer().sendMessage(plugin.getLogo() + " You don't have the permission to create list-signs!");
                        event.getBlock().breakNaturally();
                    }
                    break;
                // Any other text breaks the sign, dropping it as an item.
                default:
                    //Sending an error message to play
                    event.getPlayer().sendMessage(plugin.getLogo() + ChatColor.RED + " '" + event.getLine(1) + "' is not valid!");
                    
                    //Breaking the sign
                    event.getBlock().breakNaturally();
                    break;
            }
        }
    }

    @EventHandler
    public void onPreprocess(PlayerCommandPreprocessEvent event) {
        //If the player is playing or spectating
        if (plugin.getPh().isPlayer(event.getPlayer().getName()) || plugin.getPh().isSpectator(event.getPlayer().getName())) {
            // The leading "/" is removed before splitting. The check is case-sensitive, so "/DG"
            // is blocked just like commands from other plugins.
            String[] command = event.getMessage().substring(1).split("\\s+");
            //If the command isn't a DeathGames one, and the player doesn't have the permission to bypass it
            if (!command[0].equals("dg") && !event.getPlayer().hasPermission("deathgames.admin.commands")) {
                //Sending player fail message
                event.getPlayer().sendMessage(plugin.getLogo() + ChatColor.RED + " Sorry, other commands that those from DeathGames are not allowed during the game!");
                //Canceling the command
                event.setCancelled(true);
            }
        }
    }
}
