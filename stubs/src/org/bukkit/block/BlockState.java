// Stand-in for Bukkit 1.6.4's BlockState: a snapshot of a block.
package org.bukkit.block;

public interface BlockState {
}
