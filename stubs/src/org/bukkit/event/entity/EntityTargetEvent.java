// Stand-in for Bukkit 1.6.4's EntityTargetEvent: a mob picks a target.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

public class EntityTargetEvent extends CancellableEvent {
    private final Entity target;

    public EntityTargetEvent(Entity target) {
        this.target = target;
    }

    public Entity getTarget() {
        return target;
    }
}
