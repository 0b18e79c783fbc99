/*
 * Runs a three-step chat dialogue with one player to define a kit: its name, the item id shown in
 * the kit chooser, and then item lines until 'done', which writes a .kit file. The constructor
 * registers the object as a chat listener and starts Step1. Each step runs a Timer that clears the
 * chat and re-sends its prompt every 500 ms. Once step moves on or kitMode turns off, the task
 * starts the next step's timer and cancels itself. onChat runs on the server thread and changes
 * step and kitMode, which the timer threads read; this is why both fields are volatile.
 */
package me.dorsato.dg.handlers.kit;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

import me.dorsato.dg.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public final class KitMode implements Listener {
	/**
	 * 1, 2 or 3, the prompt currently shown. onChat only ever increases it.
	 */
	volatile int step = 0;
	volatile boolean kitMode;
	/**
	 * The only player whose chat this dialogue consumes; onChat compares by object identity.
	 */
	Player p = null;
	Main plugin;
	String kitName;
	int kitID;
	/**
	 * Raw "id amount" strings exactly as typed in step 3.
	 */
	List<String> items = new ArrayList<>();
	
	public KitMode(Main plugin, Player p) {
		this.p = p;
		this.step = 1;
		this.plugin = plugin;
		this.kitMode = true;
		// Registration comes before Step1 so that the first answer already reaches onChat.
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
		Step1(p);
	}
	
	public void Step1(final Player p) {
		class Remind extends TimerTask {
			public void run() {
				// Leaving step 1 for any reason hands over to Step2. After 'exit', Step2 sees
				// kitMode off and passes straight to Step3, whose task just cancels, so the chain
				// always ends there.
				if(step != 1 || !kitMode) {
					Step2(p);
					cancel();
				} else {
					spam(p);
					p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + " ===[ DeathGames Kit-Manager ]===");
					p.sendMessage(plugin.getLogo() + ChatColor.GREEN + " How should the new kit be named?");
					p.sendMessage(plugin.getLogo() + ChatColor.GRAY + " Type 'exit' to exit the kit-creator!  Step 1 / 3");
				}
			}
		}
		Timer caretaker = new Timer();
		// The first run is after 1 ms, then every 500 ms, on this Timer's own background thread
		// rather than the server thread.
		caretaker.schedule(new Remind(), 1, 500);
	}
	

	public void Step2(final Player p) {
		class Remind extends TimerTask {
			public void run() {
				if(step != 2 || !kitMode) {
					Step3(p);
					cancel();
				} else {
					spam(p);
					p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + " ===[ DeathGames Kit-Manager ]===");
					p.sendMessage(plugin.getLogo() + ChatColor.GREEN + " Which item-ID should the kit have in the kit-chooser? This has to be a number!");
					p.sendMessage(plugin.getLogo() + ChatColor.GRAY + " Type 'exit' to exit the kit-creator!  Step 2 / 3");	
				}
			}
		}
		Timer caretaker = new Timer();
		caretaker.schedule(new Remind(), 1, 500);
	}
	
	private void Step3(final Player p) {
		class Remind extends TimerTask {
			public void run() {
				// Step3 is the last link: it cancels without starting anything, both after 'done'
				// and after 'exit'.
				if(step != 3 || !kitMode) {
					cancel();
				} else {
					spam(p);
					p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + " ===[ DeathGames Kit-Manager ]===");
					p.sendMessage(plugin.getLogo() + ChatColor.GREEN + " Which items should the kit include? Add items like this (SEPERATE):");
					p.sendMessage(plugin.getLogo() + ChatColor.GREEN + " 1 5" + "  (That would be 5 stones)");
					p.sendMessage(plugin.getLogo() + ChatColor.GOLD + " Type 'done' to finish!");
					p.sendMessage(plugin.getLogo() + ChatColor.GRAY + " Type 'exit' to exit the kit-creator!  Step 3 / 3");	
				}
			}
		}
		Timer caretaker = new Timer();
		caretaker.schedule(new Remind(), 1, 500);
	}
	
	/**
	 * Sends 20 blank lines, which scroll earlier chat up before each prompt.
	 */
	public void spam(Player p) {
		for(int i = 0; i!=20; i++) {
			p.sendMessage("");
		}
	}
	
	@EventHandler
	public void onChat(PlayerChatEvent e) throws IOException {
		if(e.getPlayer() == p && this.kitMode) {
			// Makes one message advance at most one step. At step 1 the message "1" sets the name
			// and step 2, and done keeps the step-2 check from also taking "1" as the item id.
			boolean done = false;
			// 'exit' turns kitMode off but does not return, so the step checks below still run on
			// this same message.
			if(e.getMessage().equalsIgnoreCase("exit")) {
				this.kitMode = false;
				spam(p);
				p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + " ===[ DeathGames Kit-Manager ]===");
				p.sendMessage(plugin.getLogo()+   ChatColor.RED + " Leaving...");
			}
			if(this.step == 1 && !done) {
				this.kitName = e.getMessage();
				this.step = 2;
				done = true;
			}
			// isNumeric runs before parseInt, so parseInt cannot throw here. A number with no
			// matching Material, or any non-number, leaves step at 2, and the prompt repeats.
			if(this.step == 2 && isNumeric(e.getMessage()) && !done && isValidID(Integer.parseInt(e.getMessage()))) {
				this.kitID = Integer.parseInt(e.getMessage());
				this.step = 3;
				done = true;
			}
			if(this.step == 3 && !done) {
				if(e.getMessage().equalsIgnoreCase("done")) {
					this.kitMode = false;
					spam(p);
					p.sendMessage(plugin.getLogo() + ChatColor.YELLOW + " ===[ DeathGames Kit-Manager ]===");
					p.sendMessage(plugin.getLogo());
					p.sendMessage(plugin.getLogo() + ChatColor.GREEN+ " Name: "+ ChatColor.AQUA+this.kitName);
					p.sendMessage(plugin.getLogo() + ChatColor.GREEN+ " ID: "+ ChatColor.AQUA+this.kitID);
					// Lists the items from the last entered to the first, the same order createKit
					// writes them.
					ListIterator<String> it = items.listIterator(items.size());
					while (it.hasPrevious()) {
						String name = it.previous();
						String[] nameSplit = name.split(" ");
						p.sendMessage(plugin.getLogo() + ChatColor.GREEN+ " Item-ID: "+ ChatColor.AQUA+nameSplit[0]);
						p.sendMessage(plugin.getLogo() + ChatColor.GREEN+ "      Amount: "+ ChatColor.AQUA+nameSplit[1]);
					}
					createKit();
				} else {
					String name = e.getMessage();
					String[] nameSplit = name.split(" ");
					// "1 5" splits to ["1","5"] and is kept. "1", "a 5" or "1 x" are dropped
					// silently. With extra words the whole string is stored, but only the first
					// two parts are ever used.
					if(nameSplit.length > 1 && isNumeric(nameSplit[0]) && isNumeric(nameSplit[1])) {
						this.items.add(e.getMessage());
					}
				}
				done = true;
			}
			// Every message from this player is cancelled while kitMode is on, including 'exit'
			// and 'done', so the dialogue never shows in public chat.
			e.setCancelled(true);
		}
	}
	
	/**
	 * True only when Integer.parseInt accepts the text: "-3" passes, "1.5" and "" fail, and null
	 * fails because parseInt throws a NumberFormatException for it.
	 */
	public static boolean isNumeric(String str) {
	    try {
	        Integer.parseInt(str);
	    } catch(NumberFormatException nfe) {
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Uses the numeric Material lookup, which returns null for ids it does not know.
	 */
	public boolean isValidID(int id) {
		if(Material.getMaterial(id) == null) {
			return false;
		}
		return true;
	}
	
	public void createKit() throws IOException {
		File folder = new File(this.plugin.getDataFolder() + File.separator + "kits");
		if(!folder.exists()) {
			folder.mkdirs();
		}
		File kitFile = new File(this.plugin.getDataFolder() + File.separator +"kits" + File.separator +kitName + ".kit");
		// The trailing separator makes sure the prefix match ends at the folder boundary, so a
		// sibling folder such as "kits2" does not count as inside.
		String folderPath = folder.getCanonicalPath() + File.separator;
		// A name such as "../config" resolves outside the kits folder, and the kit is refused with
		// an IOException before any file is opened.
		if(!kitFile.getCanonicalPath().startsWith(folderPath)) {
			throw new IOException("Invalid kit name: " + kitName);
		}
		FileWriter writer = new FileWriter(kitFile);
		writer.write("This is a generated config to controll the kit '"+kitName+"'. Please do not try to modify something manually!" + System.getProperty("line.separator"));
		writer.append("" + System.getProperty("line.separator"));
		writer.append(kitName + System.getProperty("line.separator"));
		writer.append(Integer.toString(kitID) + System.getProperty("line.separator"));
        ListIterator<String> it = this.items.listIterator(this.items.size());
        while (it.hasPrevious()) {
            String name = it.previous();
            String[] nameSplit = name.split(" ");
            writer.append(System.getProperty("line.separator")+nameSplit[0]+";"+nameSplit[1]);
        }
		writer.close();
		// The stats command is sent only when a stats connection exists; otherwise the kit is only
		// written to disk.
		if (this.plugin.getStats() != null)
			this.plugin.getStats().sendCommand("DG ADDKIT "+ kitName);
	}
}
