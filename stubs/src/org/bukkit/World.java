// Stand-in for Bukkit 1.6.4's World: the members the plugin calls.
package org.bukkit;

import java.io.File;

import org.bukkit.block.Block;
import org.bukkit.entity.LightningStrike;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    int getBlockTypeIdAt(int x, int y, int z);

    int getHighestBlockYAt(int x, int z);

    int getHighestBlockYAt(Location location);

    Chunk[] getLoadedChunks();

    File getWorldFolder();

    void setTime(long time);

    LightningStrike strikeLightning(Location loc);

    boolean generateTree(Location location, TreeType type);

    boolean createExplosion(Location loc, float power);

    /**
     * Only NORMAL here; Bukkit's Environment also has NETHER and THE_END.
     */
    enum Environment {
        NORMAL
    }
}
