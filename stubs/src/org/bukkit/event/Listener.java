// Stand-in for Bukkit 1.6.4's Listener.
package org.bukkit.event;

public interface Listener {
}
