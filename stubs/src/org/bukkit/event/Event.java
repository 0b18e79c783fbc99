// Stand-in for Bukkit 1.6.4's Event: the server hands each one to every handler whose parameter accepts it.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
