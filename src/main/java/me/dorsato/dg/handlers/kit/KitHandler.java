/*
 * Builds the kit list and the kit-chooser menu from the .kit files in the plugin's kits folder.
 * init lists the folder and reads each file line by line. It records the file's base name in
 * lKits, gathers "id;amount" lines into idAmountMap, and puts one menu item per kit into
 * consecutive inventory slots. idAmountMap is a single map for all kits, keyed by item id, so a
 * later line with the same id replaces the earlier amount even when it comes from another kit.
 */
package me.dorsato.dg.handlers.kit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.dorsato.dg.Main;

import org.bukkit.inventory.ItemStack;

public class KitHandler {
	List<String> lKits = new ArrayList<>();
	HashMap<String, String> idAmountMap = new HashMap<>();
	HashMap<String, String> chosenKits = new HashMap<>();
	Main plugin;
	
	
	public KitHandler(Main plugin) {
		this.plugin = plugin;
	}
	
	public void init() throws FileNotFoundException, IOException {
		File folder = new File(plugin.getDataFolder() + File.separator +"kits");
		List<String> kitFiles = listFilesForFolder(folder);
		Iterator<String> iterator = kitFiles.iterator();
		int invPlace = 0;
		while (iterator.hasNext()) {
			String name = iterator.next();
			// "warrior.kit" splits to "warrior". lKits keeps this file-based name, while kitName
			// is later replaced by the file's third line and used only for the menu item.
			String[] nameSplit = name.split("\\.kit");
			String kitName = nameSplit[0];
			int kitID = 0;
			System.out.println("[DeathGames] Adding "+ kitName + " to the kits....");
			lKits.add(kitName);
			FileReader fr = new FileReader( plugin.getDataFolder() + File.separator +"kits" + File.separator +name );
			BufferedReader br = new BufferedReader(fr);
			String zeile = "";
			int nr = 1;
			// line 3 holds the display name, line 4 the item id, later lines "id;amount"
			while (zeile != null) { 
				zeile = br.readLine();
				if(nr == 3) 
					kitName = zeile;
				if(nr == 4) 
					kitID = Integer.parseInt(zeile);
				if(nr > 4) {
					try {
						try {
							// A line without ";", such as the blank fifth line that
							// KitMode.createKit writes, yields a one-element array, and the
							// resulting ArrayIndexOutOfBoundsException is swallowed.
							String[] idAmount = zeile.split(";");
							idAmountMap.put(idAmount[0], idAmount[1]);
						} catch(NullPointerException ex) {
						}	
					} catch(ArrayIndexOutOfBoundsException ex) {
					}
				}
				nr++;
			}
			br.close();
			ItemStack is = plugin.getMenu().createItem(kitID, kitName);
			// Slots start at 0 and follow the order in which listFilesForFolder returned the
			// files.
			plugin.getMenu().getInv().setItem(invPlace, is);
			invPlace++;
		}
	}
	
	/**
	 * Returns bare file names, not paths; init rebuilds each path under the kits folder itself.
	 */
	public List<String> listFilesForFolder(final File folder) {
		List<String> kitFiles = new ArrayList<>();
	    // A missing folder holds no kits.
	    File[] files = folder.listFiles();
	    for (final File fileEntry : files == null ? new File[0] : files) {
	        if (fileEntry.isDirectory()) {
	            listFilesForFolder(fileEntry);
	        } else {
	            kitFiles.add(fileEntry.getName());
	        }
	    }
	    return kitFiles;
	}
	
	public List<String> getLKits() {
		return lKits;
	}
	
	public HashMap<String, String> getChosenKits() {
		return chosenKits;
	}
}
