// Stand-in for Bukkit 1.6.4's FileConfigurationOptions.
package org.bukkit.configuration.file;

/**
 * Only copyDefaults; Bukkit's options also carry a header and a path separator.
 */
public class FileConfigurationOptions {
    private boolean copyDefaults;

    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }
}
