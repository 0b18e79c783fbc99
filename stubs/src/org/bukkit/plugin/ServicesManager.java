// Stand-in for Bukkit 1.6.4's ServicesManager.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
