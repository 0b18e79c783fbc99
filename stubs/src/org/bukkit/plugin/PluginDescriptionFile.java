// Stand-in for Bukkit 1.6.4's PluginDescriptionFile: what a plugin's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        map = (Map<String, Object>) new Yaml().load(stream);
    }

    /** A description for a plugin that the server makes itself. */
    public PluginDescriptionFile(String name, String version, String main) {
        map = new java.util.HashMap<String, Object>();
        map.put("name", name);
        map.put("version", version);
        map.put("main", main);
    }

    public String getName() {
        // A missing key gives the text "null" here, whereas Bukkit refuses a plugin.yml that lacks
        // name, version or main.
        return String.valueOf(map.get("name"));
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = map.get("commands");
        return commands == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) commands;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getPermissions() {
        Object permissions = map.get("permissions");
        return permissions == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) permissions;
    }
}
