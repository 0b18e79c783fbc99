// Stand-in for Bukkit 1.6.4's RegisteredServiceProvider: one registered service.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final T provider;

    public RegisteredServiceProvider(Class<T> service, T provider) {
        // The service argument is ignored; Bukkit keeps it for getService.
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
