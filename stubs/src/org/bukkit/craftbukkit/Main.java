// Stand-in server's start: loads every jar in plugins/ under the working folder, enables them, then carries
// out the actions typed on standard input, one a line, until "stop" or the end of the input.
// "--no-vault" starts it without Vault and its economy.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.craftbukkit.v1_6_R3.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(!Arrays.asList(args).contains("--no-vault"));
        File[] jars = new File("plugins").listFiles();
        List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
        for (File jar : jars == null ? new File[0] : jars) {
            if (jar.getName().endsWith(".jar")) {
                loaded.add(server.loadPlugin(jar));
            }
        }
        // Enabled in folder order; Bukkit orders by depend and softdepend.
        for (JavaPlugin plugin : loaded) {
            server.enablePlugin(plugin);
        }
        server.log("Done! Type actions, one a line; 'stop' to stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.perform(line);
        }
        server.log("Stopping the server");
        server.shutdown();
        System.exit(0);
    }
}
