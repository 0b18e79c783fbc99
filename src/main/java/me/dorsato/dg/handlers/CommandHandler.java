/*
 * Dispatches the /dg subcommands sent by in-game players to the handler methods below, checking a
 * permission node for most of them. Game membership is kept as name lists reached through getPh().
 * Join puts a player in the spectator list, saves their inventory and flies them invisibly above
 * the arena. Leave, stop and reload take names out of both lists, teleport the player to the lobby
 * and restore the saved inventory. Join and start set the count-started flag before calling
 * countdown, and stop and reload clear both game flags, so a countdown is begun once per game.
 */
package me.dorsato.dg.handlers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.dorsato.dg.GenerateWorld;
import me.dorsato.dg.Main;
import me.dorsato.dg.event.CageEvent;
import me.dorsato.dg.event.ExplodeEvent;
import me.dorsato.dg.event.HighestBlockEvent;
import me.dorsato.dg.event.RotateEvent;
import me.dorsato.dg.event.SlabEvent;
import me.dorsato.dg.event.StrikeEvent;
import me.dorsato.dg.event.TNTEvent;
import me.dorsato.dg.event.TreeEvent;
import me.dorsato.dg.event.WebEvent;
import me.dorsato.dg.handlers.kit.KitMode;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CommandHandler implements CommandExecutor {
	
	/**
	 * Plugin instance used for config, lobby, game state, messages and scheduling.
	 */
	Main plugin;
	 
    public CommandHandler(Main instance){
        this.plugin = instance;
    }
    /**
     * Always returns true, so the server never prints the command's usage text; non-players get a
     * refusal. A missing args[0], args[1] or args[2] raises ArrayIndexOutOfBoundsException, which
     * the catch below turns into the help hint, for example "/dg kit" with no action.
     */
    public boolean onCommand(CommandSender cs, Command cmnd, String label, String[] args) {
        if (!(cs instanceof Player)) {
            cs.sendMessage("[DeathGames] Please use only in game!");
            return true;
        }
        final Player p = (Player)cs;
        
        // Only the dg label is handled; any other label reaching this executor falls through to
        // return true without a reply.
        if (label.equalsIgnoreCase("dg"))
        try {
            // Subcommands are matched case-insensitively, so "/dg JOIN" behaves like "/dg join".
            switch (args[0].toLowerCase()) {
                case "new":
                    if (p.hasPermission("deathgames.admin.new"))
                        commandNew();
                    else
                        p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to create a new arena!");
                    break;
                case "reload":
                	// reload is gated by the same node as new.
                	if (p.hasPermission("deathgames.admin.new"))
                		commandReload(p);
                	else
                		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to reload DeathGames!");
                	break;
                case "join":
                    if (p.hasPermission("deathgames.user.join"))
                        commandJoin(p);
                    else
                        p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to join a game!");
                    break;
                case "leave":
                	if (p.hasPermission("deathgames.user.leave"))
                		commandLeave(p);
                	else
                		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to leave a game!");
                	break;
                case "list":
                	if (p.hasPermission("deathgames.user.list"))
                		commandList(p);
                	else
                		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to see the list");
                    break;
                case "spawn":
                	if (p.hasPermission("deathgames.admin.spawn"))
                		commandSpawn(p);
                	else
                		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to return to spawn!");
                    break;
                case "start":
                	if (p.hasPermission("deathgames.admin.start"))
                		commandStart(p);
                	else
                		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to start a game!");
                	break;
                case "stop":
                	if (p.hasPermission("deathgames.admin.stop"))
                		commandStop();
                	else
                		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to stop a game!");
                	break;
                case "help":
                	if (p.hasPermission("deathgames.user.help"))
                		commandHelp(p);
                	else
                		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to see the help!");
                	break;
                case "choose":
                	// choose needs no permission node, only membership of the spectator list,
                	// which join grants.
                	if (plugin.getPh().isSpectator(p.getName()))
                		commandChoose(p);
            		else
            			p.sendMessage(plugin.getLogo() + ChatColor.RED + " You aren't a spectator!");
            		break;
                case "info":
                	if (p.hasPermission("deathgames.user.info"))
                	{
                		// args[1] is read here, so "/dg info" with no name ends in the catch block
                		// rather than this message.
                		if (args[1].isEmpty())
                			p.sendMessage(plugin.getLogo() + ChatColor.RED + " Wrong usage! /dg info [PlayerName]");
                		else
                			commandInfo(p, args[1]);
                	}
                	else
                		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to see infos about a player!");
                	break;
                case "scare":
                	if (p.hasPermission("deathgames.admin.scare"))
                	{
                		if (args[1] == null)
                		{
                			p.sendMessage(plugin.getLogo() + ChatColor.RED + " You need to specify a target!");
                			break;
                		}
                		// getPlayer matches an online player by name; commandScare receives
                		// whatever it returns.
                		Player target = plugin.getServer().getPlayer(args[1]);
                		
                		commandScare(p, target);
                	}
                	else
                		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to scare other players manually!");
                	break;
                case "kit":
                	if (p.hasPermission("deathgames.admin.kit"))
                	{
                		// The three checks are independent ifs, and only remove reads args[2]; an
                		// unknown action gets no reply.
                		if (args[1].equalsIgnoreCase("add")) commandKit(p,"add");
                		if (args[1].equalsIgnoreCase("remove")) commandKitRemove(p,args[2]);
                		if (args[1].equalsIgnoreCase("list")) commandKit(p,"list");
                	}
                	else
                		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to manage the kits!");
                	break;
                case "setlobby":
                	if (p.hasPermission("deathgames.admin.setlobby"))
                	{
                		commandSetlobby(p);
                	}
                	else
                		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to set the lobby!");
                	break;
                case "update":
                	if (p.hasPermission("deathgames.admin.update"))
                	{
                		commandUpdate(p);
                	}
                	else
                		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You don't have the permission to update!");
                	break;
                  default:
                    p.sendMessage(plugin.getLogo() + ChatColor.WHITE + " Try: /dg help");
            }
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            // Reached when an argument index is missing, for example a bare "/dg".
            p.sendMessage(plugin.getLogo() + ChatColor.WHITE + " Try: /dg help");
        }
        
        return true;
    }
    
    /**
     * Tears down and regenerates the arena. commandStop first returns everyone in a game to the
     * lobby with their inventory. Then the chunks and the world are unloaded, with saving, so that
     * its folder can be deleted, and a GenerateWorld task is scheduled on the main server thread.
     */
    public void commandNew()
    {
        plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.RED + " Generating new DeathGames-Map, LAGG EXPECTED!");
        commandStop();
        // Relative path, so this is the world folder in the server's working directory.
        File dir = new File( "DeathGames" );
        try
        {
            // getWorld returns null when the world isn't loaded, so the resulting
            // NullPointerException is caught and the folder is still deleted.
            for( Chunk c : Bukkit.getWorld( "DeathGames" ).getLoadedChunks() )
                c.unload();
            plugin.getServer().unloadWorld("DeathGames", true);
        }catch(NullPointerException ex)
        {
        System.out.println("[DeathGames] NullPointerExceptoin while trying to delete the world DeathGames!");
        }
        deleteDirectory(dir);
        System.out.println("[DeathGames] Deleted World");
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new GenerateWorld(plugin));
    }
    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. The return value is
     * only that of deleting the top directory, so failures inside it are not reported; a missing
     * directory returns false.
     */
    public static boolean deleteDirectory(File directory) {
        if(directory.exists()){
            File[] files = directory.listFiles();
            if(null!=files){
                for(int i=0; i<files.length; i++) {
                    if(files[i].isDirectory()) {
                        deleteDirectory(files[i]);
                    }
                    else {
                        files[i].delete();
                    }
                }
            }
        }
        return(directory.delete());
    }
    
    /**
     * Ends any game the same way commandStop does, then reloads config.yml, clears both game flags
     * and calls onEnable again so the plugin's startup runs once more, which reloads the kits.
     */
    private void commandReload(final Player p)
    {
    	p.sendMessage(plugin.getLogo() + ChatColor.GRAY + " Stopping...");
    	for (Player pl : plugin.getServer().getOnlinePlayers()) {
            // Everyone tracked as player or spectator is sent to the lobby and stripped of flight,
            // invisibility and game items, and given back their own inventory.
            if ((plugin.getPh().isSpectator(pl.getName())) || (plugin.getPh().isPlayer(pl.getName())) ) {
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
    	
    	p.sendMessage(plugin.getLogo() + ChatColor.GRAY + " Reloading config...");
    	plugin.reloadConfig();
    	plugin.getGame().setCountStarted(false);
    	plugin.getGame().setStarted(false);
    	p.sendMessage(plugin.getLogo() + ChatColor.GRAY + " Reloading kits...");
    	plugin.onEnable();
    	
    	p.sendMessage(plugin.getLogo() + ChatColor.GREEN + " Successfully reloaded DeathGames !");
    	
    }
    
    /**
     * Has three outcomes: not ready; joining before the game starts, which adds the player to the
     * spectator list and may start the countdown; or joining a started game as a spectator only.
     */
    public void commandJoin(final Player p)
    {
    	boolean ready = false;
    	try
    	{
    		// Ready means the arena world is loaded and lobby.world isn't the literal text "null".
    		// If the key is absent, getString returns null, and the NullPointerException is caught
    		// as not ready.
    		if (plugin.getServer().getWorld("DeathGames") != null && !plugin.getConfig().getString("lobby.world").equalsIgnoreCase("null"))
    			ready = true;
    		else
    			ready = false;
    	}
    	catch (NullPointerException ex)
    	{
    		ready = false;
    	}
    	
        if (!ready)
            p.sendMessage(plugin.getLogo() + ChatColor.RED + " The DeathGames are not ready! (Created world? / Setted lobby?)");
        else if (!plugin.getGame().getStarted())
        {
            if (plugin.getPh().isSpectator(p.getName()))
            	p.sendMessage(plugin.getLogo() + ChatColor.RED + " You are already in the game!");
            else
            {
                plugin.getPh().addSpectator(p.getName());
                plugin.getServer().broadcastMessage(plugin.getLogo() + ChatColor.GRAY + " " + p.getName() + " joined the DeathGames!");
                p.sendMessage(plugin.getLogo() + " " + ChatColor.LIGHT_PURPLE + "Click on the stick or type /dg choose  to choose a kit!");
                // The inventory is saved before it is cleared, so that leave, stop and reload can
                // give it back.
                plugin.getInventoryHandler().saveInventory(p);
                commandSpawn(p);

                p.getInventory().clear();
                p.setFallDistance(0.0F);
                p.setAllowFlight(true);
                p.setFlying(true);
                p.setFlySpeed(0.09F);
                // The effect lasts 999999 ticks and is removed again by leave, stop and reload.
                p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 999999, 99999));
                ItemStack stick = new ItemStack(Material.STICK, 1);
                ItemMeta stick_meta = stick.getItemMeta();
                stick_meta.setDisplayName("§6Kit");
                List<String> lore = new ArrayList<>();
                lore.add("§7Rightclick to activate!");
                stick_meta.setLore(lore);
                stick.setItemMeta(stick_meta);
                // The countdown starts only when the spectator count equals minPlayers exactly.
                // For example, with minPlayers 3 the third joiner starts it. Setting the flag
                // first keeps commandStart from beginning a second countdown.
                if (plugin.getPh().getSpectators().size() == plugin.getConfig().getInt("minPlayers") && !plugin.getGame().getCountStarted())
                {
                	plugin.getGame().setCountStarted(true);
                    plugin.getGame().countdown();
                }
                // The named stick is the kit selector that the message above points to.
                p.getInventory().addItem(stick);
            }
        }
        else
        {
        	if (plugin.getPh().isPlayer(p.getName()) || plugin.getPh().isSpectator(p.getName()))
        	{
        		p.sendMessage(plugin.getLogo() + ChatColor.RED + " You are already in the game!");
        	}
        	else
        	{
        	p.sendMessage(plugin.getLogo() + ChatColor.RED + " The game already started, you joined as a spectator!");
        	
            plugin.getPh().addSpectator(p.getName());

            plugin.getCh().saveConfig();

            commandSpawn(p);
            p.setFallDistance(0.0F);
            p.setAllowFlight(true);
            p.setFlying(true);
            p.setFlySpeed(0.09F);
            p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 999999, 99999));
            // Here the inventory is saved after the teleport but still before it is cleared.
            plugin.getInventoryHandler().saveInventory(p);
            p.getInventory().clear();
        	}
        }
    }
    
    /**
     * The target is x=1, z=1, six blocks above the highest block there: a highest Y of 70 gives Y
     * 76. The Y of loc plays no part in the lookup.
     */
    public void commandSpawn(Player p)
    {
    	World world = plugin.getServer().getWorld("DeathGames");
    	if (world == null) {
    		p.sendMessage(plugin.getLogo() + ChatColor.RED + " The DeathGames are not ready! (Created world? / Setted lobby?)");
    		return;
    	}
    	Location loc = new Location(plugin.getServer().getWorld("DeathGames"), 1.0D, 256.0D, 1.0D);
        // The arena world is loaded here; without it the player was told it is not ready.
        Location newLoc = new Location(plugin.getServer().getWorld("DeathGames"), 1.0D, world.getHighestBlockYAt(loc) + 6, 1.0D);
        p.teleport(newLoc);
    }
    
    public void commandLeave(Player p)
    {
    	if (plugin.getPh().isSpectator(p.getName()) || plugin.getPh().isPlayer(p.getName()))
        {
            plugin.getPh().removeSpectator(p.getName());
            plugin.getPh().removePlayer(p.getName());
            p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + " You left the DeathGames.");
            p.teleport(plugin.getLobby());
            p.setAllowFlight(false);
            p.setFlying(false);

            p.removePotionEffect(PotionEffectType.INVISIBILITY);
            p.getInventory().clear();
            plugin.getInventoryHandler().restoreInventory(p);
            //Check if this is the last player
            if (plugin.getPh().getPlayers().size() == 1)
            {
            	// The leaver is removed first, so a size of one means the remaining name is the
            	// winner. It is resolved to an online Player and passed to winner together with
            	// the leaver.
            	Player pl = plugin.getServer().getPlayer(plugin.getPh().getPlayers().get(0).toString());
            	plugin.getGame().winner(pl,p); 
            }
        }
        else
        {
            p.sendMessage(plugin.getLogo() + ChatColor.RED + " You are NOT in the game!");
        }
    	
    	
    }
    
    public void commandList(Player p)
    {
    	p.sendMessage("");
    	p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + "InGame-Players");
        p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + "=============");
        // Raw lists whose entries are cast to String, since getPh() is given player names.
        List players = plugin.getPh().getPlayers();
        for(Object name : players)
        {
        	p.sendMessage(ChatColor.WHITE + (String) name);
        }
    	List specs = plugin.getPh().getSpectators();
    	p.sendMessage("");
        p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + " Total: " + players.size() + " players.");
        p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + "" + specs.size() + " are spectating the game.");
    	
    }
    
    /**
     * Uses the same flag as commandJoin, so manual and automatic starts share one countdown.
     */
    private void commandStart(Player p)
    {
        if (!plugin.getGame().getCountStarted())
        {
        	plugin.getGame().setCountStarted(true);
            plugin.getGame().countdown();
        }
        else
        {
        	p.sendMessage(plugin.getLogo() + ChatColor.RED + " Countdown already started!");
        }
    }
    
    /**
     * Names are taken out of both lists before the teleport and restore. Both flags are cleared
     * afterwards, so a later join or start can begin a new countdown.
     */
    public void commandStop()
    {
        for (Player pl : plugin.getServer().getOnlinePlayers())
        	
            if ((plugin.getPh().isSpectator(pl.getName())) || (plugin.getPh().isPlayer(pl.getName())))
            {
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
        plugin.getGame().setCountStarted(false);
        plugin.getGame().setStarted(false);
    }
    
    private void commandHelp(Player p)
    {
        p.sendMessage(ChatColor.YELLOW + "===" + ChatColor.GOLD + " DeathGames Help " + ChatColor.YELLOW + "===");
        p.sendMessage(ChatColor.GOLD + "/dg ...");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "new" + ChatColor.GRAY + " Creates a new DeathGames World using the config.yml in the plugin folder.");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "reload" + ChatColor.GRAY + " Reloads the config.yml if you made any changes on it.");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "join" + ChatColor.GRAY + " Join the game!");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "leave" + ChatColor.GRAY + " Leave the game!");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "list" + ChatColor.GRAY + " Returns a list of players and spectators.");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "spawn" + ChatColor.GRAY + " Teleports you to the spawn.");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "start" + ChatColor.GRAY + " Manually starts a game.");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "stop" + ChatColor.GRAY + " Manually stops a game.");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "kit list/add/remove [name]" + ChatColor.GRAY + " Kit-Management of DeathGames.");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "scare [Player]" + ChatColor.GRAY + " Launches a random event on [Player].");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "info [Player]" + ChatColor.GRAY + " Shows a statistic about [Player].");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "update" + ChatColor.GRAY + " Update the plugin.");
        p.sendMessage(ChatColor.LIGHT_PURPLE + "help" + ChatColor.GRAY + " Shows this help-page....");
        p.sendMessage("");
        p.sendMessage(ChatColor.GOLD + "Thank you for using DeathGames! Plugin made by blockcrafter.");
    }
    
    private void commandScare(Player p, Player target)
    {
    	int anzEvents = 9;
    	// Math.random() is in [0,1), so rand runs from 1 to 9. For example, 0.5 gives 1 + 4 = 5,
    	// the SlabEvent.
    	int rand = 1 + (int)(Math.random() * ((anzEvents - 1) + 1));
    	switch (rand)
    	{
    		// Each event is set off by constructing it with the target.
    		case 1: new CageEvent(target); break;
    		case 2: new ExplodeEvent(target); break;
    		case 3: new HighestBlockEvent(target); break;
    		case 4: new RotateEvent(target); break;
    		case 5: new SlabEvent(target); break;
    		case 6: new StrikeEvent(target); break;
    		case 7: new TNTEvent(target); break;
    		case 8: new TreeEvent(target); break;
    		case 9: new WebEvent(target); break;
    		default: p.sendMessage(plugin.getLogo() + ChatColor.RED + " There went something wrong :( Try again!"); break;
    	}
    }
    
    private void commandInfo(Player p, String name) {
        // Stats are keyed by the name exactly as typed, and paths that are missing read as 0.
        int games = this.plugin.getCh().getConfig().getInt(name + ".games.played");
        int won = this.plugin.getCh().getConfig().getInt(name + ".games.wins");
        int kills = this.plugin.getCh().getConfig().getInt(name + ".games.kills");
        p.sendMessage(ChatColor.GRAY + "=== Info about " + name + " ===");
        p.sendMessage(ChatColor.YELLOW + "Games played: " + games);
        p.sendMessage(ChatColor.YELLOW + "Games won: " + won);
        p.sendMessage(ChatColor.YELLOW + "Killed players: " + kills);
      }
    
    private void commandKit(Player p, String mode)
    {
    	if (mode.equalsIgnoreCase("add"))
    	{
    		new KitMode(plugin,p);
    	}
    	if (mode.equalsIgnoreCase("list"))
    	{
    		p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + " ===[ DeathGames Kit-Manager ]===");
    		// Kits are files named <kit>.kit in the kits subfolder of the plugin's data folder.
    		File folder = new File(plugin.getDataFolder() + File.separator + "kits");
    		List<String> kitFiles = plugin.getKitHandler().listFilesForFolder(folder);
    		for (String name : kitFiles)
    		{
    			// split takes a regex, so the dot is escaped; for "archer.kit" the first piece is
    			// "archer".
    			String[] nameSplit = name.split("\\.kit");
    			String kitName = nameSplit[0];
    			p.sendMessage(plugin.getLogo() + ChatColor.GREEN + " - " + kitName);
    		}
    	}
    	if (mode.equalsIgnoreCase("remove"))
    	{
    	
    	}
    	
    }
    
    private void commandKitRemove(Player p, String kit)
    {
    	// The name is used as given, so "/dg kit remove archer" deletes kits/archer.kit. The
    	// result of delete is ignored, and the message is sent either way.
    	File file = new File(plugin.getDataFolder() + File.separator + "kits" + File.separator + kit + ".kit");
    	file.delete();
    	p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + " ===[ DeathGames Kit-Manager ]===");
    	p.sendMessage(plugin.getLogo() + ChatColor.RED + " Kit '" + kit + "' has been removed! Reload to take effect! (/dg reload)");
    }
    
    /**
     * Only the world and x, y, z are stored, not yaw or pitch. Saving to disk keeps the lobby
     * across restarts, and commandJoin's readiness check reads lobby.world.
     */
    private void commandSetlobby(Player p)
    {
    	plugin.getConfig().set("lobby.world", p.getLocation().getWorld().getName());
    	plugin.getConfig().set("lobby.x", p.getLocation().getX());
    	plugin.getConfig().set("lobby.y", p.getLocation().getY());
    	plugin.getConfig().set("lobby.z", p.getLocation().getZ());
    	plugin.saveConfig();
    	p.sendMessage(plugin.getLogo() + ChatColor.GREEN + " Successfully created lobby!");
    }
    private void commandUpdate(Player p)
    {
    	// update is a flag on the plugin, and plugin.update() is called only when it is set.
    	if (plugin.update)
    	{
    		p.sendMessage(plugin.getLogo() + " " + ChatColor.GREEN + "Updating.... See the progress in the console. After update,");
    		p.sendMessage(plugin.getLogo() + " " + ChatColor.GREEN + "move plugins/update/DeathGames.jar into the main plugin folder. Then restart / reload server!");
    		plugin.update();
    	}
    	else
    	{
    		p.sendMessage(plugin.getLogo() + " " + ChatColor.RED + "There is no update!");
    	}
    }
    
    /**
     * Opens the plugin's menu for the player and is reached from /dg choose.
     */
    private void commandChoose(Player p) {
		plugin.getMenu().show(p);
    }
}
