// Stand-in for Bukkit 1.6.4's Chunk: a loaded chunk of a world.
package org.bukkit;

public interface Chunk {
    boolean unload();
}
