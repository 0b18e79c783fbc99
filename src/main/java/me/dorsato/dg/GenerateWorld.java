/*
 * Rebuilds the DeathGames world. If it is still loaded, it is unloaded and its folder deleted. A
 * normal world is then created, using the generator named by the worldGen setting unless that
 * setting is "false". makeSpawn() paves a platform at column (1, 1), clears the air above it, sets
 * the border from the radius setting and announces that the world is ready.
 */
package me.dorsato.dg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import me.dorsato.dg.handlers.CommandHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;

public class GenerateWorld implements Runnable {
    public FileOutputStream fout;
    public FileInputStream fin;
    Main plugin;
    
    public GenerateWorld(Main instance) {
        this.plugin = instance;
    }

    @Override
    public void run() {
        try {
            // A DeathGames world still loaded is unloaded and its folder deleted, so the new world
            // is generated afresh.
            World worldtodelete = Bukkit.getWorld("DeathGames");
            // If the world is not loaded, getWorld gives null and this line throws the
            // NullPointerException caught below, so the cleanup is skipped.
            for (Chunk c : worldtodelete.getLoadedChunks()) {
                c.unload();
            }

            plugin.getServer().unloadWorld("DeathGames", false);
            
            // The folder is read before unloading so it can still be deleted afterwards.
            File folder = worldtodelete.getWorldFolder();
            Bukkit.getServer().unloadWorld(worldtodelete, false);
            CommandHandler.deleteDirectory(folder);
        } catch (NullPointerException ex) {
            // world not loaded, nothing to clean up
        }

        if (!plugin.getConfig().getString("worldGen").equalsIgnoreCase("false")) {
            WorldCreator c = new WorldCreator("DeathGames");
            c.environment(World.Environment.NORMAL);
            c.generator(plugin.getConfig().getString("worldGen"));
            plugin.getServer().createWorld(c);
            
            Location newLoc = new Location(plugin.getServer().getWorld("DeathGames"), 1, 256, 1);
            this.makeSpawn(newLoc);
        } 
        else {
            WorldCreator c = new WorldCreator("DeathGames");
            c.environment(World.Environment.NORMAL);
            plugin.getServer().createWorld(c);
            
            Location newLoc = new Location(plugin.getServer().getWorld("DeathGames"), 1, 256, 1);
            this.makeSpawn(newLoc);
        }
    }
    
    /**
     * y is one below the highest block of the column, so the platform replaces the top surface
     * block.
     */
    public void makeSpawn(Location loc) {
        World world = plugin.getServer().getWorld("DeathGames");

        int x = loc.getBlockX();
        int y = world.getHighestBlockYAt(loc)-1;
        int z = loc.getBlockZ();

        int i;
        // i runs from -3 to 3, covering rows and columns at offsets 1 to 3 on each side and both
        // centre lines, which fills a 7x7 square of block type 5 with data 2.
        for (i = -3; i != 4; i++) {
            world.getBlockAt(x - i, y, z).setTypeIdAndData(5, (byte) 2, true);
            world.getBlockAt(x, y, z - i).setTypeIdAndData(5, (byte) 2, true);

            world.getBlockAt(x - 1, y, z - i).setTypeIdAndData(5, (byte) 2, true);
            world.getBlockAt(x - 2, y, z - i).setTypeIdAndData(5, (byte) 2, true);
            world.getBlockAt(x - 3, y, z - i).setTypeIdAndData(5, (byte) 2, true);
            world.getBlockAt(x - i, y, z - 1).setTypeIdAndData(5, (byte) 2, true);
            world.getBlockAt(x - i, y, z - 2).setTypeIdAndData(5, (byte) 2, true);
            world.getBlockAt(x - i, y, z - 3).setTypeIdAndData(5, (byte) 2, true);

            world.getBlockAt(x + 1, y, z - i).setTypeIdAndData(5, (byte) 2, true);
            world.getBlockAt(x + 2, y, z - i).setTypeIdAndData(5, (byte) 2, true);
            world.getBlockAt(x + 3, y, z - i).setTypeIdAndData(5, (byte) 2, true);
            world.getBlockAt(x - i, y, z + 1).setTypeIdAndData(5, (byte) 2, true);
            world.getBlockAt(x - i, y, z + 2).setTypeIdAndData(5, (byte) 2, true);
            world.getBlockAt(x - i, y, z + 3).setTypeIdAndData(5, (byte) 2, true);
        }

        // The centre block is set last, so it overrides the platform block placed there.
        world.getBlockAt(x, y, z).setTypeId(89);

        // Wood frame around the platform
        x -= 4;
        z -= 4;
        for (i = 0; i != 9; i++) {
            world.getBlockAt(x + i, y, z).setTypeIdAndData(5, (byte) 1, true);
            world.getBlockAt(x, y, z + i).setTypeIdAndData(5, (byte) 1, true);
        }
        x += 8;
        z += 8;
        for (i = 8; i != -1; i--) {
            world.getBlockAt(x - i, y, z).setTypeIdAndData(5, (byte) 1, true);
            world.getBlockAt(x, y, z - i).setTypeIdAndData(5, (byte) 1, true);
        }
        
        Location pos = new Location(world, x-4, y, z-4);

        // oX and oZ are the ring's corner again, so clearing covers the full 9x9 area from one
        // block above the platform up to y 255.
        int oX = pos.getBlockX()-4;
        int oY = pos.getBlockY()+1;
        int oZ = pos.getBlockZ()-4;
        world.getBlockAt(oX, oY, oZ).setTypeId(0);

        while (oY != 256) {
            int amountZ = 0;
            int amountX = 0;
            while (amountZ != 9) {
                world.getBlockAt(oX, oY, oZ + amountZ).setTypeId(0);
                while (amountX != 9) {
                    world.getBlockAt(oX + amountX, oY, oZ + amountZ).setTypeId(0);
                    amountX++;
                }
                amountZ++;
                amountX = 0;
            }
            oY++;
        }
        
        // The border is centred on (1, 1) at the new surface height, with the radius passed on as
        // the config string.
        plugin.getBc().createBorder(1, world.getHighestBlockYAt(loc), 1, plugin.getConfig().getString("radius"));
        plugin.getServer().broadcastMessage(plugin.getLogo() + "" + ChatColor.GOLD + " The world is ready!");
    }
}
