// Stand-in for the Vault plugin itself: present so that other plugins find a plugin named Vault.
package net.milkbowl.vault;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
}
