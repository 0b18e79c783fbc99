package me.dorsato.dg;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import me.dorsato.dg.handlers.CommandHandler;
import me.dorsato.dg.limiter.BorderCreator;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_6_R3.CraftServer;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.junit.After;
import org.junit.Before;

/**
 * Runs the plugin from the built classes in the stand-in server, in a working folder under target/,
 * and drives it with the same typed actions as the server's console.
 */
public abstract class ServerTest {
    protected CraftServer server;
    protected Main plugin;

    /** A fresh server folder, in which a test may leave files before the start. */
    @Before
    public void clean() {
        // The plugin folder, both worlds and the releases folder go, so no state is carried from
        // one test to the next.
        for (String folder : new String[] {"plugins", "DeathGames", "world", "releases"}) {
            CommandHandler.deleteDirectory(new File(folder));
        }
    }

    /** config.yml lines written before the start, then the plugin enabled in a new server. */
    protected void start(boolean vault, String... config) throws Exception {
        // A test may start more than once, so the previous server is shut down first.
        stop();
        // statics that a real server start would find empty
        BorderCreator.worldinfo.clear();
        BorderCreator.playerpositioncheck.clear();
        Main.econ = null;
        // Without lines config.yml is left alone, so a file left by the test or by an earlier
        // start is used.
        if (config.length > 0) {
            new File("plugins/DeathGames").mkdirs();
            Files.write(new File("plugins/DeathGames/config.yml").toPath(), Arrays.asList(config));
        }
        server = new CraftServer(vault);
        // Relative to the working folder under target/, this is the built classes folder.
        plugin = (Main) server.loadPlugin(new File("../classes"));
        server.enablePlugin(plugin);
    }

    /** An arena with its lobby at 5 64 5 in "world", set by the op alice. */
    protected void startArena(String... config) throws Exception {
        start(true, config);
        act("connect alice op", "alice move 5 64 5", "alice /dg setlobby", "alice /dg new");
        await("the arena", () -> server.getWorld("DeathGames") != null && heard("alice", "The world is ready!"));
    }

    @After
    public void stop() {
        if (server != null) {
            server.shutdown();
        }
    }

    protected void act(String... lines) throws InterruptedException {
        for (String line : lines) {
            server.perform(line);
        }
    }

    protected CraftPlayer player(String name) {
        return (CraftPlayer) server.getPlayer(name);
    }

    protected boolean heard(String name, String text) {
        return times(name, text) > 0;
    }

    /** How many of the messages a player was sent contain the text. */
    protected int times(String name, String text) {
        int times = 0;
        for (String message : player(name).getMessages()) {
            // Colours are stripped so texts match without their codes; a message counts once,
            // however often it holds the text.
            times += ChatColor.stripColor(message).contains(text) ? 1 : 0;
        }
        return times;
    }

    protected String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    /** Waits until the round has started and Game.start has prepared every player, its last step saving players.yml. */
    protected void awaitRound(final int players) throws Exception {
        await("the round", () -> plugin.getGame().getStarted() && new File("plugins/DeathGames/players.yml").exists()
                && read("plugins/DeathGames/players.yml").split("played: 1", -1).length - 1 == players);
    }

    /** Waits up to ten seconds for the plugin's timers and the server's ticks. */
    protected void await(String what, Callable<Boolean> condition) throws Exception {
        // The condition is tried before the deadline, so it fails only if still false after ten
        // seconds, polled every 20 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
    }
}
