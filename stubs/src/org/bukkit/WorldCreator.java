// Stand-in for Bukkit 1.6.4's WorldCreator: what a new world is to be.
package org.bukkit;

public class WorldCreator {
    private final String name;
    private World.Environment environment = World.Environment.NORMAL;
    private String generator;

    public WorldCreator(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public WorldCreator environment(World.Environment env) {
        this.environment = env;
        return this;
    }

    public WorldCreator generator(String generator) {
        this.generator = generator;
        return this;
    }

    /**
     * Returns the name as set; Bukkit's returns the ChunkGenerator resolved from that name.
     */
    public String generator() {
        return generator;
    }
}
