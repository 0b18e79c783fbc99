package me.dorsato.dg.handlers;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.dorsato.dg.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file of its own in the plugin folder, such as players.yml with the per-player game counts.
 */
public class ConfigHandler {
	
	Main plugin;
	File file;
	FileConfiguration config;
	
	public ConfigHandler(Main instance, String fileName) {
		this.plugin = instance;
		this.file = new File(plugin.getDataFolder(), fileName);
		// A missing file gives an empty configuration; saveConfig creates it.
		this.config = YamlConfiguration.loadConfiguration(file);
	}
	
	/**
	 * Edits to this configuration stay in memory until saveConfig writes them to the file.
	 */
	public FileConfiguration getConfig() {
		return config;
	}
	
	/**
	 * An IOException is only logged, so the caller is never told that the save failed.
	 */
	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException ex) {
			Logger.getLogger(ConfigHandler.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
