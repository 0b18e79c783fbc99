// Stand-in for Bukkit 1.6.4's LightningStrike.
package org.bukkit.entity;

public interface LightningStrike extends Entity {
}
