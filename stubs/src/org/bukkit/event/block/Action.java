// Stand-in for Bukkit 1.6.4's Action: how a player clicked.
package org.bukkit.event.block;

/**
 * Bukkit also has LEFT_CLICK_BLOCK, LEFT_CLICK_AIR and PHYSICAL.
 */
public enum Action {
    RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
