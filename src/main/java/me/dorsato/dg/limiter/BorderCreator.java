/*
 * Stores the single border for the "DeathGames" world in the static worldinfo map, which
 * WorldLimitListener reads on every move. It then rewrites border.properties with one borderdata
 * line per stored border. Both maps are static and shared by all instances and by the listener.
 */
package me.dorsato.dg.limiter;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;

import me.dorsato.dg.Main;

import org.bukkit.Location;

public class BorderCreator {
	Main plugin;
	public String[] propertiesArray;
	public static boolean propertiesExist = false;
	/**
	 * Player name to last block {x, z}, written and read only by WorldLimitListener.onPlayerMove.
	 */
	public static HashMap<String, int[]> playerpositioncheck = new HashMap<String, int[]>();
	/**
	 * World name to {owner, x, y, z, size, world, shape}. The listener parses entries 1–4 with
	 * Float.valueOf, so bordersize must be numeric text such as "150".
	 */
	public static HashMap<String, String[]> worldinfo = new HashMap<String, String[]>();
	
	public BorderCreator(Main instance) {
		this.plugin = instance;
	}
	

	@SuppressWarnings("deprecation")
	public void createBorder(int x, int y, int z, String bordersize) {
		String bordertype = "round";
		final String worldid="DeathGames";
		
		Location location = new Location(this.plugin.getServer().getWorld("DeathGames"),x,y,z);
		String xlocation = Double.toString(location.getX());
		String ylocation = Double.toString(location.getY());
		String zlocation = Double.toString(location.getZ());


		String borderdataout = "";
		// Lines for entries already in the map come first and the new border's line comes last.
		// The put follows the loop, so a DeathGames entry that already existed is written from its
		// old values.
		for(String[] pdata : worldinfo.values()) {
			final String username = pdata[0];
			final String xpos = pdata[1];
			final String ypos = pdata[2];
			final String zpos = pdata[3];
			final String size = pdata[4];
			final String theworld = pdata[5];
			final String shape = pdata[6];
			borderdataout = borderdataout +
					"borderdata=" + username + ","+ xpos +","+ ypos +","+ zpos +","+ size +","+theworld+","+shape+",\n";
		}

		borderdataout = borderdataout +
		"borderdata=" + "DeathGames" + ","+ xlocation +","+ ylocation +","+zlocation+","+bordersize+","+worldid+","+bordertype+",\n";
		worldinfo.put(worldid,new String[] {"DeathGames", xlocation, ylocation, zlocation, bordersize, worldid, bordertype});
		try {

			// The path is relative to the server's working directory, not getDataFolder.
			BufferedWriter out = new BufferedWriter(new FileWriter("plugins/DeathGames/border.properties"));
			out.write(borderdataout);
			out.close();
		}
		catch (Exception e) {
			// A write failure is only logged. The map already holds the new border, so it is
			// enforced anyway, and propertiesExist still becomes true.
			System.out.println("Error making the border.");
		}
		// Logs the config's "radius" value, not the bordersize argument.
		System.out.println("[DeathGames] The border with a radius of " + this.plugin.getConfig().getString("radius") + " has been set.");
		propertiesExist = true;
	}
}
