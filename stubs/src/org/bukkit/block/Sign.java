// Stand-in for Bukkit 1.6.4's Sign: a sign block's four lines.
package org.bukkit.block;

public interface Sign extends BlockState {
    String getLine(int index);
}
