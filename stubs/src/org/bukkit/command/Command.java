// Stand-in for Bukkit 1.6.4's Command: a command by name.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }
}
