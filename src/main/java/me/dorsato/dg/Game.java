/*
 * Runs one round of the game. countdown() arms a one-shot timer that hands start() to the server
 * thread. start() turns queued spectators into kitted players, then peace() counts down the damage
 * protection each second and hands over to duration(), which counts down the game minutes and
 * calls endgame(). winner() closes the round, sends everyone to the lobby, deletes the world and
 * schedules its rebuild. The countStarted, started and peace fields are shared by these methods
 * and by the timer threads that read and change them.
 */
package me.dorsato.dg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.dorsato.dg.handlers.CommandHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

public class Game {
    Main plugin;
    /**
     * countStarted marks an armed countdown and started marks a running round; start()'s failure
     * branch and winner() clear both.
     */
    boolean countStarted = false, started = false;
    /**
     * peace holds the protection seconds still left and is lowered by the peace() timer; duration
     * holds the configured game length in minutes.
     */
    int peace = 0, duration = 0;
    
    public Game(Main instance) {
        this.plugin = instance;
    }
    
    /**
     * The delay is in milliseconds, so a countdown of 30 fires once after 30000 ms. countdown()
     * does not set countStarted itself, so start runs only if a caller has set it by the time the
     * task fires.
     */
    public void countdown() {
        plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.GREEN + " The DeathGames will start in " + plugin.getConfig().getInt("countdown") + " seconds!");
        // The task hands the start to the server thread, which starts the game only if the
        // countdown is still armed and no round is running. Clearing countStarted before it runs
        // cancels the start.
        TimerTask action = new TimerTask() {

            @Override
            public void run() {
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    public void run() {
                        if (countStarted && !started)
                            plugin.getGame().start();
                    }
                });
                

            }
        };
        Timer caretaker = new Timer();
        caretaker.schedule(action, plugin.getConfig().getInt("countdown")*1000);
          
    }
    
    public void peace() {
        TimerTask action = new TimerTask() {

            @Override
            public void run() {
                boolean done = false;
                // When a tick finds peace already at 0, the task cancels itself. This happens on
                // the tick after the one that disabled protection.
                if (peace != 0)
                {
                    peace--;
                    // Messages go out only in the last ten seconds. With peacefulTime 15, ticks
                    // one to four (14 down to 11) are silent, the next ten show 10 to 1, and the
                    // fifteenth announces that protection is off.
                    if (peace <= 10) {
                        for (Player p : plugin.getServer().getOnlinePlayers()) {
                            if (plugin.getPh().isPlayer(p.getName())) {
                                // done is set only inside the player loop, so duration() starts
                                // only if at least one online player is listed as a player when
                                // peace reaches 0.
                                if (peace == 0) {
                                    p.sendMessage(plugin.getLogo() + ChatColor.RED + " Your protection has been disabled!");
                                    done = true;
                                }
                                else {
                                    p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + " " + peace + " seconds left!");
                                }
                            }
                        }
                        if (done) {
                            duration();
                        }
                    }
                }
                else
                    this.cancel();
            }
        };
        Timer caretaker = new Timer();
        caretaker.schedule(action, 1, 1000);
    }
    
    /**
     * duration is read from config before the task is built, because the task's field initializer
     * uses it.
     */
    public void duration() {
        duration = plugin.getConfig().getInt("gameDuration");
        plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.YELLOW + " " + duration + " minutes left until the endgame!");
        
        TimerTask action = new TimerTask() {
            // With gameDuration 5 this gives 300 ticks. There is one broadcast at 60, and one each
            // second for 14 down to 0, the last reading "0 seconds left".
            int seconds = duration*60;

            @Override
            public void run() {
                // A round that is over stops the clock at once, without this tick's messages.
                if (!started) {
                    this.cancel();
                    return;
                }
                
                seconds--;
                
                if (seconds == 60)
                    plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.GREEN + " 1 minute left until the endgame!");
                if (seconds < 15)
                    plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.YELLOW + " " + seconds + " seconds left!");
                if (seconds == 0) {
                    // The endgame teleports players and rebuilds the border, so it runs on the
                    // server thread.
                    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {
                            endgame(1, 256, 1);
                        }
                    });
                    this.cancel();
                }
            }
        };
        Timer caretaker = new Timer();
        caretaker.schedule(action, 1, 1000);
    }
    
    /**
     * Every online player or spectator goes to column (1, 1) of the DeathGames world. A border of
     * 20 is then built around that point.
     */
    public void endgame(int x, int y, int z) {
        for (Player pl : plugin.getServer().getOnlinePlayers()) {
            if (plugin.getPh().isSpectator(pl.getName()) || plugin.getPh().isPlayer(pl.getName())) {
        
                World world = plugin.getServer().getWorld("DeathGames");

                Location loc = new Location(plugin.getServer().getWorld("DeathGames"), 1, 256, 1);

                // The target is six blocks above the highest block of that column, so players come
                // down onto the surface.
                Location newLoc = new Location(plugin.getServer().getWorld("DeathGames"), 1, world.getHighestBlockYAt(loc)+6, 1);
                pl.teleport(newLoc);

                pl.sendMessage(plugin.getLogo() + ChatColor.GRAY + " Go " + pl.getName() + ", you can make it!");
            }
        }
        plugin.getBc().createBorder(1, 256, 1, "20");
        plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.RED + " The border has been limited to 20!");
                
    }
    
    /**
     * The size check rejects both an empty queue and a single spectator, so a round needs at least
     * two. Otherwise everyone is sent back and both flags are cleared.
     */
    public void start() {
        if (plugin.getPh().getSpectators().size() != 1 && !plugin.getPh().getSpectators().isEmpty()) {
            started = true;
            
            plugin.getServer().getWorld("DeathGames").setTime(0);
            plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.GOLD + " The DeathGames have been started with " + ChatColor.GREEN + plugin.getPh().getSpectators().size() + ChatColor.GOLD + " players!");
            // peace is loaded before the loop because each player's message quotes it, and before
            // peace(), whose timer counts it down.
            peace = plugin.getConfig().getInt("peacefulTime");
            
            if (plugin.getStats() != null)
                plugin.getStats().sendCommand("DG ADD GAMES_AMOUNT");
            
            // Each spectator is moved into the player list, sent to spawn, stripped and given a
            // compass if permitted plus their kit. They are then reset to survival with health 20,
            // no flight and no invisibility.
            for (Player p : plugin.getServer().getOnlinePlayers()) {
                if (plugin.getPh().isSpectator(p.getName())) {
                    plugin.getPh().removeSpectator(p.getName());
                    plugin.getPh().addPlayer(p.getName());
                    
                    plugin.getCommandHandler().commandSpawn(p);
                    // The inventory is cleared first so the round starts with only the compass and
                    // kit items.
                    p.getInventory().clear();
                    if (p.hasPermission("deathgames.user.compass")) {
                        p.getInventory().addItem(new ItemStack(Material.COMPASS, 1));
                    }
                    
                    // A kit read that fails with an IOException is logged, and the player still
                    // joins without the kit.
                    try {
                        this.prepareKit(p);
                    } catch (IOException ex) {
                        Logger.getLogger(Game.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    
                    p.setGameMode(GameMode.SURVIVAL);
                    p.setHealth(20);
                    p.setAllowFlight(false);
                    p.setFlying(false);
                    p.removePotionEffect(PotionEffectType.INVISIBILITY);
                    
                    p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + " You can't take ANY damage during the next " + ChatColor.GREEN + this.peace + ChatColor.YELLOW + " seconds!");
                    
                    // Bukkit's getInt gives 0 for a missing path, so a player's first game is
                    // stored as 1. The file is saved once per player.
                    int played = plugin.getCh().getConfig().getInt(p.getName() + ".games.played");
                    plugin.getCh().getConfig().set(p.getName() + ".games.played", played+1);
                    plugin.getCh().saveConfig();
                }
            }
            
            this.peace();
        }
        else {
            plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.RED + " The DeathGames can't start with 1 or less player/-s...");
            
            // Anyone queued or playing is removed from both lists and sent to the lobby. Their
            // inventory is cleared and then restored from what the inventory handler holds.
            for (Player pl : plugin.getServer().getOnlinePlayers()) {
            if (plugin.getPh().isSpectator(pl.getName()) || plugin.getPh().isPlayer(pl.getName())) {
                    plugin.getPh().removeSpectator(pl.getName());
                    plugin.getPh().removePlayer(pl.getName());
                    pl.sendMessage(plugin.getLogo() + ChatColor.YELLOW + " The DeathGames have been stopped.");
                    pl.teleport(plugin.getLobby());
                    pl.setAllowFlight(false);
                    pl.setFlying(false);
                    pl.removePotionEffect(PotionEffectType.INVISIBILITY);
                    pl.getInventory().clear();

                    plugin.getInventoryHandler().restoreInventory(pl);
                }
            }
            // Clearing both flags lets a later countdown start a new round.
            plugin.getGame().setCountStarted(false);
            plugin.getGame().setStarted(false);
        }
    }
    
    public void prepareKit(Player p) throws IOException {
        // A player with no chosen kit gives null, which string concatenation turns into the file
        // name "null.kit".
        String kit = plugin.getKitHandler().getChosenKits().get(p.getName());
        
        try {
            // Kits live under the plugin data folder as kits/<kit>.kit. A missing file or a
            // NullPointerException makes the method return without adding items.
            FileReader fr = new FileReader(plugin.getDataFolder() + File.separator + "kits" + File.separator + kit + ".kit");
            BufferedReader br = new BufferedReader(fr);

            // Reset Text to nothing
            String zeile = "";

            // Skip the five header lines of the kit file
            br.readLine();
            br.readLine();
            br.readLine();
            br.readLine();
            br.readLine();
            while (zeile != null) {
                // read next line
                zeile = br.readLine();

                // end of file reached, stop reading
                if (zeile == null) {
                    break;
                }
                else {

                    // Each data line is "id;amount" with spaces stripped, so " 3 ; 12" gives id 3
                    // and amount 12. A line with no ';' or a non-number throws an unchecked
                    // exception that is not caught here.
                    String[] idAmount = zeile.split(";");
                    int ID = Integer.parseInt(idAmount[0].replace(" ", ""));
                    int amount = Integer.parseInt(idAmount[1].replace(" ", ""));

                    p.getInventory().addItem(new ItemStack(Material.getMaterial(ID), amount));
                    
                }
            }
            br.close();
        } catch (NullPointerException ex) {
            return;
        } catch (FileNotFoundException ex) {
            return;
        }
    }
    
    /**
     * The loser's name is stored under "lastkilled" in the main config, and the winner's win count
     * in the Ch config is raised and saved.
     */
    public void winner(Player winner, Player looser) {
        plugin.getConfig().set("lastkilled", looser.getName());
        plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.GREEN + " " + winner.getName() + " won the DeathGames by defeating " + looser.getName() + " !");
        // Players are cleared first, so the loop below matches only spectators. The winner is
        // reset separately after it.
        plugin.getPh().removeAllPlayers();
        
        int wins = plugin.getCh().getConfig().getInt(winner.getName() + ".games.wins");
        plugin.getCh().getConfig().set(winner.getName() + ".games.wins", wins+1);
        plugin.getCh().saveConfig();
        
        for (Player specs : plugin.getServer().getOnlinePlayers()) {
            if (plugin.getPh().isSpectator(specs.getName())) {
                specs.teleport(plugin.getLobby());
                specs.setAllowFlight(false);
                specs.setFlying(false);
                specs.removePotionEffect(PotionEffectType.INVISIBILITY);
                plugin.getInventoryHandler().restoreInventory(specs);
            }
        }
        plugin.getPh().removeAllSpectators();
        
        winner.teleport(plugin.getLobby());
        winner.setAllowFlight(false);
        winner.setFlying(false);
        winner.getInventory().clear();
        winner.removePotionEffect(PotionEffectType.INVISIBILITY);
        plugin.getGame().setCountStarted(false);
        plugin.getGame().setStarted(false);
        plugin.getInventoryHandler().restoreInventory(winner);
        
        plugin.getCommandHandler().commandStop();
        
        //Generate New World
        
        File dir = new File("DeathGames");
        
        // If the world is not loaded, the NullPointerException is logged and the folder is deleted
        // anyway.
        try {
            for (Chunk c : Bukkit.getWorld("DeathGames").getLoadedChunks()) {
                c.unload();
            }

            // The world is unloaded with saving on before its folder is deleted.
            plugin.getServer().unloadWorld("DeathGames", true);
        } catch (NullPointerException ex) {
            System.out.println("[DeathGames] NullPointerExceptoin while trying to delete the world DeathGames!");
        }

        // The path is the relative folder "DeathGames", taken from the server's working directory.
        CommandHandler.deleteDirectory(dir);
        System.out.println("[DeathGames] Deleted World");
        plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.RED + " Generating new DeathGames-Map, LAGG EXPECTED!");
        // The rebuild is queued as a sync task, so it runs on the server thread after this method
        // returns.
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new GenerateWorld(plugin));         
    }

    public boolean getCountStarted() {
        return countStarted;
    }

    public void setCountStarted(boolean started) {
        this.countStarted = started;
    }

    public boolean getStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public int getPeace() {
        return peace;
    }
}
