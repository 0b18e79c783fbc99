/*
 * Ties player events to the running game, reading all state through the plugin instance. A player
 * or spectator who quits goes through the leave command. While the game's peace value is nonzero,
 * damage to and by game players is cancelled, and so is mobs targeting them. A game player's death
 * is announced, counted in stats and config, may pay the killer, and removes the player. A delayed
 * task then sends the dead player to the lobby with the inventory restored. When one listed player
 * remains, that player gets the win reward and the game's winner method is called.
 */
package me.dorsato.dg.listeners;

import me.dorsato.dg.Main;

import net.milkbowl.vault.economy.EconomyResponse;
import net.minecraft.server.v1_6_R3.Packet205ClientCommand;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffectType;

public class PlayerListener implements Listener {

    Main plugin;

    public PlayerListener(Main instance) {
        plugin = instance;
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event) {
        //Calling player leave if he playes or spectates
        if (plugin.getPh().isPlayer(event.getPlayer().getName()) || plugin.getPh().isSpectator(event.getPlayer().getName())) {
            // Players and spectators share the same leave path, so a disconnect is handled like
            // the leave command.
            plugin.getCommandHandler().commandLeave(event.getPlayer());
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        //Checking if the damaged entity is a player, if not, return
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
        
        //If it is a player, simply checking if the player is playing and if peace is turned on
        Player p = (Player) event.getEntity();
        // Any nonzero peace value cancels all damage to a game player, whatever the cause;
        // spectators and players outside the game still take damage.
        if (plugin.getPh().isPlayer(p.getName()) && plugin.getGame().getPeace() != 0) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onEntityAttack(EntityDamageByEntityEvent event) {
        //Checking if the attacker is a player
        if (event.getDamager() instanceof CraftPlayer) {
            //Simply checking if the player is playing and if peace is turned on
            Player p = (Player) event.getDamager();
            // Blocks damage dealt by a game player during peace, so game players cannot hurt
            // anything, including players outside the game.
            if (plugin.getPh().isPlayer(p.getName()) && plugin.getGame().getPeace() != 0) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onTarget(EntityTargetEvent event) {
        //Checking if the target is a player
        if (event.getTarget() instanceof Player) {
            //Simply checking if the player is playing and if peace is turned on
            Player p = (Player) event.getTarget();
            // Stops mobs from locking on to a game player during peace.
            if (plugin.getPh().isPlayer(p.getName()) && plugin.getGame().getPeace() != 0) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        //If the dead entity was a player who got killed by the another one
        //Some stats and messages stuff
        if (event.getEntity() instanceof Player && event.getEntity().getKiller() instanceof Player) {
            // Only deaths of players in the game are handled here; a death with a player killer
            // takes this branch, any other death takes the else branch below.
            if (plugin.getPh().isPlayer(event.getEntity().getPlayer().getName())) {
                // Stats reporting is optional; each stats call is skipped when no stats object
                // exists.
                if (plugin.getStats() != null)
                    plugin.getStats().sendCommand("DG ADD GAMES_DEATHS");
                final Player p = event.getEntity().getPlayer();
                // The weapon is whatever the killer holds at the moment of death, turned into a
                // readable name.
                plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.LIGHT_PURPLE + "" + p.getName() + " has been killed by " + event.getEntity().getKiller().getName() + " with " + plugin.getUtil().formatMaterialName(event.getEntity().getKiller().getItemInHand().getType()));
                if (plugin.getStats() != null)
                    plugin.getStats().sendCommand("DG ADDKILLITEM " + plugin.getUtil().formatMaterialName(event.getEntity().getKiller().getItemInHand().getType()));

                // Removing the dead player before the count at the end lets a kill that leaves one
                // survivor end the game.
                plugin.getPh().removePlayer(p.getName());
                p.sendMessage(plugin.getLogo() + ChatColor.RED + " You have been killed by " + event.getEntity().getKiller().getName());
                p.setAllowFlight(false);
                p.setFlying(false);
                p.removePotionEffect(PotionEffectType.INVISIBILITY);
                // Kills are stored per killer name under name.games.kills; a missing key reads as
                // 0, so the first kill stores 1.
                int kills = plugin.getCh().getConfig().getInt(event.getEntity().getKiller().getName() + ".games.kills");
                plugin.getCh().getConfig().set(event.getEntity().getKiller().getName() + ".games.kills", kills + 1);
                plugin.getCh().saveConfig();
                if (plugin.getConfig().getBoolean("money.enabled")) {
                    // The reward amount comes from money.kill, and the killer is told only when
                    // the economy reports success.
                    EconomyResponse r = Main.getEcon().depositPlayer(event.getEntity().getKiller().getName(), plugin.getConfig().getDouble("money.kill"));
                    if (r.transactionSuccess()) {
                        event.getEntity().getKiller().sendMessage(plugin.getLogo() + " " + ChatColor.GRAY + "+ " + Main.getEcon().format(r.amount));
                    }
                }
                final Player player = event.getEntity();
                // The task runs on a later server tick. Only a player who is still dead by then
                // gets the packet, the lobby teleport and the restored inventory.
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    @Override
                    public void run() {
                        if (player.isDead()) {
                            final Packet205ClientCommand packet = new Packet205ClientCommand();
                            packet.a = 1;
                            ((CraftPlayer) player).getHandle().playerConnection.a(packet);
                            player.teleport(plugin.getLobby());
                            plugin.getInventoryHandler().restoreInventory(player);
                        }
                    }
                });
            }
        } else if (event.getEntity() instanceof Player && plugin.getPh().isPlayer(event.getEntity().getPlayer().getName())) { //If player got killed by enviroment
            // For deaths without a player killer there is no kill credit and no money; the death
            // is still counted and announced.
            plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.LIGHT_PURPLE + "" + event.getEntity().getPlayer().getName() + " died!");
            final Player p = event.getEntity().getPlayer();
            if (plugin.getStats() != null)
                plugin.getStats().sendCommand("DG ADD GAMES_DEATHS");
            p.sendMessage(plugin.getLogo() + ChatColor.RED + " You died!");
            //Disabling flight and removing invisibility
            p.setAllowFlight(false);
            p.setFlying(false);
            p.removePotionEffect(PotionEffectType.INVISIBILITY);
            final Player player = event.getEntity();
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                @Override
                public void run() {
                    if (player.isDead()) {
                        final Packet205ClientCommand packet = new Packet205ClientCommand();
                        packet.a = 1;
                        ((CraftPlayer) player).getHandle().playerConnection.a(packet);
                        player.teleport(plugin.getLobby());
                        plugin.getInventoryHandler().restoreInventory(player);
                    }
                }
            });
            p.setAllowFlight(false);
            p.setFlying(false);
            p.removePotionEffect(PotionEffectType.INVISIBILITY);
            plugin.getPh().removePlayer(p.getName());
            // A dead player stored as lastkilled has that entry cleared; this happens only in this
            // branch, not on a kill by another player.
            if (plugin.getConfig().getString("lastkilled").equalsIgnoreCase(event.getEntity().getPlayer().getName())) {
                plugin.getConfig().set("lastkilled", "");
            }
        }

        // Runs after both branches for every death event, even when the dead player was not in the
        // game. For example, with two players left, one death drops the list to one and ends the
        // game.
        if (plugin.getPh().getPlayers().size() == 1) {
            // The winner is looked up by name and is null if offline. Then no money is paid, but
            // winner() is still called with null.
            Player winner = plugin.getServer().getPlayer(plugin.getPh().getPlayers().get(0).toString());
            if (winner != null && plugin.getConfig().getBoolean("money.enabled")) {
                EconomyResponse r = Main.getEcon().depositPlayer(winner.getName(), plugin.getConfig().getDouble("money.win"));
                if (r.transactionSuccess()) {
                    winner.sendMessage(plugin.getLogo() + " " + ChatColor.GRAY + "+" + Main.getEcon().format(r.amount));
                }
            }
            plugin.getGame().winner(winner, event.getEntity().getPlayer());
        }
    }
}
