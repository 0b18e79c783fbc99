// Stand-in for Bukkit 1.6.4's Vehicle.
package org.bukkit.entity;

public interface Vehicle extends Entity {
}
