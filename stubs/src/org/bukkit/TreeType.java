// Stand-in for Bukkit 1.6.4's TreeType: the kinds that the scare events grow.
package org.bukkit;

public enum TreeType {
    TREE, BIG_TREE, TALL_REDWOOD, BIRCH
}
