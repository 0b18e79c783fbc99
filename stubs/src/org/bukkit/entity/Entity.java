// Stand-in for Bukkit 1.6.4's Entity: the members the plugin calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    void setFallDistance(float distance);

    boolean isDead();

    Entity getPassenger();

    void setVelocity(Vector velocity);
}
