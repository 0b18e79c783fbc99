// Stand-in for Bukkit 1.6.4's GameMode.
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL
}
