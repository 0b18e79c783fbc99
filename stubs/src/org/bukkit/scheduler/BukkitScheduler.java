// Stand-in for Bukkit 1.6.4's BukkitScheduler: tasks run on the server's main thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task);
}
