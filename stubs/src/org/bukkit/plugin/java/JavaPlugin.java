// Stand-in for Bukkit 1.6.4's JavaPlugin: a plugin's data folder, jar, commands and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder, file, configFile;
    private URLClassLoader classLoader;
    private FileConfiguration newConfig;
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private boolean enabled;

    /** Called by the server once it has created the plugin's main class. */
    public final void initialize(Server server, PluginDescriptionFile description, File dataFolder, File file, URLClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        this.classLoader = classLoader;
        this.configFile = new File(dataFolder, "config.yml");
        for (String name : description.getCommands().keySet()) {
            commands.put(name.toLowerCase(), new PluginCommand(this));
        }
    }

    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    protected File getFile() {
        return file;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only the flag is set; Bukkit's setEnabled also calls onEnable or onDisable when the state
     * changes, so callers of this stub must call them themselves.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    /** Reads config.yml from the data folder, with the jar's config.yml as its defaults. */
    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
        URL defaults = classLoader == null ? null : classLoader.findResource("config.yml");
        if (defaults != null) {
            try (InputStream in = defaults.openStream()) {
                newConfig.setDefaults(YamlConfiguration.loadConfiguration(in));
            } catch (IOException ex) {
                Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not read the default config.yml", ex);
            }
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException ex) {
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save config to " + configFile, ex);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
