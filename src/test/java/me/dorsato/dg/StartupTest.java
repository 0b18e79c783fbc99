/*
 * Tests of enabling, reloading and disabling the plugin. They cover the default files and kits
 * written on a first start, the arena and border read back on a later one, /dg reload, the return
 * of participants on disable, the Vault check for money, and the update check and download.
 */
package me.dorsato.dg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import me.dorsato.dg.limiter.BorderCreator;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class StartupTest extends ServerTest {

    @Test
    public void enableWritesTheDefaultsKitsAndMenuAndReadsTheBorderBack() throws Exception {
        new File("plugins/DeathGames").mkdirs();
        // A saved border line is read back into BorderCreator.worldinfo, keyed by its sixth field,
        // here Other.
        Files.write(new File("plugins/DeathGames/border.properties").toPath(),
                Arrays.asList("borderdata=DeathGames,1.0,64.0,1.0,42,Other,round,"));
        start(true);
        String config = read("plugins/DeathGames/config.yml");
        for (String key : new String[] {"updateCheck:", "kitSize:", "money:", "stats:", "statsServer:", "key:", "radius:",
                "countdown:", "peacefulTime:", "gameDuration:", "minPlayers:", "worldGen:", "lobby:", "lastkilled:", "msgState:", "msg:"}) {
            assertTrue(key, config.contains(key));
        }
        assertTrue(new File("plugins/DeathGames/players.yml").exists());
        // A first start writes four default kits; the order list() returns isn't fixed, so the
        // names are sorted.
        assertEquals(Arrays.asList("Baker.kit", "Miner.kit", "Mushroom.kit", "Woodcutter.kit"), sorted(new File("plugins/DeathGames/kits").list()));
        // The kit file ends with the name, the icon ID, a blank line, and one semicolon pair per
        // item.
        assertTrue(read("plugins/DeathGames/kits/Mushroom.kit").endsWith("Mushroom\n39\n\n290;1\n40;12\n39;12"));
        assertEquals(4, plugin.getKitHandler().getLKits().size());
        // Slot 3 holds an icon, so the menu is filled during enable.
        assertNotNull(plugin.getMenu().getInv().getItem(3));
        assertArrayEquals(new String[] {"DeathGames", "1.0", "64.0", "1.0", "42", "Other", "round"}, BorderCreator.worldinfo.get("Other"));
    }

    @Test
    public void enableLoadsTheArenaLeftFromBefore() throws Exception {
        startArena("radius: 60");
        // Shutting down and starting again keeps the files, since the folder cleanup runs only
        // before each test.
        server.shutdown();
        start(true);
        assertNotNull(server.getWorld("DeathGames"));
        // The earlier world is loaded: the glowstone under the spawn is still there, and the
        // radius stays 60.
        assertEquals(Material.GLOWSTONE, server.getWorld("DeathGames").getBlockAt(1, 63, 1).getType());
        assertEquals("60", BorderCreator.worldinfo.get("DeathGames")[4]);
        assertTrue(read("plugins/DeathGames/border.properties").contains("DeathGames,1.0,64.0,1.0,60,DeathGames"));
    }

    @Test
    public void reloadStopsTheGameAndReadsTheConfigAgain() throws Exception {
        startArena();
        act("connect bob");
        player("bob").getInventory().addItem(new ItemStack(Material.BREAD, 3));
        act("bob /dg join", "bob /dg reload");
        assertTrue(heard("bob", "You don't have the permission to reload DeathGames!"));
        // The greeting is edited on disk and a kit file deleted, so the reload's effect shows in
        // carol's greeting and in a count of three kits.
        Files.write(new File("plugins/DeathGames/config.yml").toPath(), read("plugins/DeathGames/config.yml")
                .replace("msg: Welcome to the server, [player]!", "msg: Reloaded, [player]").getBytes("UTF-8"));
        new File("plugins/DeathGames/kits/Baker.kit").delete();
        act("alice /dg reload", "connect carol");
        assertTrue(heard("alice", "Successfully reloaded DeathGames !"));
        assertTrue(heard("bob", "The DeathGames have been stopped."));
        // The reload stops the game first, sending bob back to the lobby with his bread.
        assertEquals("world 5.0 64.0 5.0", player("bob").getLocation().toString());
        assertFalse(plugin.getPh().isSpectator("bob"));
        assertEquals(Material.BREAD, player("bob").getItemInHand().getType());
        assertTrue(heard("carol", "Reloaded, carol"));
        assertEquals(3, plugin.getKitHandler().getLKits().size());
        assertFalse(plugin.getKitHandler().getLKits().contains("Baker"));
    }

    @Test
    public void disableSendsParticipantsBackWithTheirInventory() throws Exception {
        startArena();
        act("connect bob");
        player("bob").getInventory().addItem(new ItemStack(Material.BREAD, 3));
        act("bob /dg join");
        // Disabling sends joiners back with their inventory and without flight.
        server.disablePlugin(plugin);
        assertTrue(heard("bob", "You left the DeathGames because of reloading the plugin."));
        assertEquals("world 5.0 64.0 5.0", player("bob").getLocation().toString());
        assertEquals(Material.BREAD, player("bob").getItemInHand().getType());
        assertFalse(player("bob").isFlying());
    }

    @Test
    public void moneyWithoutVaultDisablesThePlugin() throws Exception {
        // Money without Vault leaves the plugin disabled, so /dg help gets no answer.
        start(false, "money:", "  enabled: true");
        assertFalse(plugin.isEnabled());
        act("connect bob", "bob /dg help");
        assertFalse(heard("bob", "DeathGames Help"));
    }

    @Test
    public void updateCheckTellsAdminsAndUpdateDownloads() throws Exception {
        start(true);
        act("connect alice op", "alice /dg update");
        assertTrue(heard("alice", "There is no update!"));

        new File("releases").mkdirs();
        // With a jar in releases the check sets plugin.update, only the op is told, and /dg update
        // copies the jar's bytes to plugins/update/classes.
        Files.write(new File("releases/DeathGames-1.2.jar").toPath(), "new build".getBytes("UTF-8"));
        start(true);
        await("the update check", () -> plugin.update);
        act("connect alice op", "connect bob", "alice /dg update");
        assertTrue(heard("alice", "A new update is available!"));
        assertFalse(heard("bob", "A new update is available!"));
        assertEquals("new build", read("plugins/update/classes"));
    }

    private static java.util.List<String> sorted(String[] names) {
        // The array is sorted in place before it is wrapped as a list.
        Arrays.sort(names);
        return Arrays.asList(names);
    }
}
