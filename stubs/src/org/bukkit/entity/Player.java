// Stand-in for Bukkit 1.6.4's Player: the members the plugin calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    String getDisplayName();

    Player getPlayer();

    boolean hasPermission(String name);

    void setAllowFlight(boolean flight);

    void setFlying(boolean value);

    void setFlySpeed(float value);

    void setCompassTarget(Location loc);
}
