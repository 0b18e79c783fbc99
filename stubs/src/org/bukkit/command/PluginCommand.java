// Stand-in for Bukkit 1.6.4's PluginCommand: a command from plugin.yml, handed to the executor set on it.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(Plugin owner) {
        this.owningPlugin = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** False when the owning plugin is disabled or has set no executor. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Bukkit falls back to the plugin as executor.
        if (!owningPlugin.isEnabled() || executor == null) {
            return false;
        }
        return executor.onCommand(sender, this, label, args);
    }
}
