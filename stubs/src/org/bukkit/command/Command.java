// Stand-in for Bukkit 1.6.4's Command, the type a CommandExecutor is handed.
package org.bukkit.command;

public abstract class Command {
}
