// Stand-in for Bukkit 1.6.4's Plugin.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    Server getServer();

    File getDataFolder();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
