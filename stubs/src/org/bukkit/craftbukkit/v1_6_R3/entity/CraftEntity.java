// Stand-in server's plain entity: a vehicle a player rides, or a lightning strike.
package org.bukkit.craftbukkit.v1_6_R3.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Vehicle;
import org.bukkit.util.Vector;

public class CraftEntity implements Vehicle, LightningStrike {
    private Location location;
    private Entity passenger;

    public CraftEntity(Location location, Entity passenger) {
        this.location = location.clone();
        this.passenger = passenger;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** A vehicle takes its passenger along. */
    public boolean teleport(Location to) {
        location = to.clone();
        return passenger == null || passenger.teleport(to);
    }

    public void setFallDistance(float distance) {
    }

    public boolean isDead() {
        return false;
    }

    public Entity getPassenger() {
        return passenger;
    }

    public void setVelocity(Vector velocity) {
    }
}
